/*
 * Rebuilds the project's procedure table and call lists from SAPFOR's call graph answer, then
 * derives two trees for the project window. unpack first clears allFunctions, the graph and every
 * file's calls. It then reads F lines into FuncInfo entries keyed by name and C lines into
 * FuncCall entries, each stored both on the caller and on the file holding the call. From these it
 * builds inlineRoot, listing each called procedure with its call sites, and inlineRoot2, the call
 * hierarchy under each main program, built by getHierarchy.
 */
package zalleRex.Passes.All;

import Common.Utils.Utils_;

import zalleRex.Global;
import zalleRex.Passes.Sapfor.SapforAnalysis;
import zalleRex.ProjectData.Files.DBProjectFile;
import zalleRex.ProjectData.SapforData.Functions.FuncCall;
import zalleRex.ProjectData.SapforData.Functions.FuncInfo;
import zalleRex.ProjectData.SapforData.Functions.FunctionType;

import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * The procedures of the project and their calls. The answer has a line
 * "F|name|file|line|kind" for each procedure (kind main, subroutine, function, standard or
 * external, the last two with no file) and "C|caller|callee|file|line" for each call.
 */
public class SPF_GetGraphFunctions extends SapforAnalysis {
    @Override
    public String phase() {
        return "CALL_GRAPH";
    }

    @Override
    protected void unpack(String packed) throws Exception {
        target.allFunctions.clear();
        target.functionsGraph.Clear();
        // Every file's calls are emptied, not only those named in the answer, so a file whose
        // calls vanished shows none.
        for (DBProjectFile file : target.db.files.Data.values())
            file.calls.clear();
        for (String line : packed.split("\n")) {
            // The -1 limit keeps trailing empty fields, so a line ending in empty fields still has
            // every position the indices below read.
            String[] data = line.split("\\|", -1);
            // The caller of a C line is looked up in allFunctions, so it must already have been
            // read as an F line.
            if (data[0].equals("F"))
                target.allFunctions.put(data[1], new FuncInfo(Utils_.toW(data[2]), Integer.parseInt(data[3]), data[1], getType(data[4])));
            else if (data[0].equals("C")) {
                // The call holds the call site's file, converted with Utils_.toW before it is used
                // to look up db.files, the call's line and the callee's name.
                FuncCall call = new FuncCall(Utils_.toW(data[3]), Integer.parseInt(data[4]), data[2]);
                target.allFunctions.get(data[1]).calls.add(call);
                target.db.files.get(call.file).calls.add(call);
            }
        }
        // Each procedure with the points where it is called.
        target.inlineRoot = new DefaultMutableTreeNode(target.name);
        // For each procedure, every caller's call list is scanned, so the work grows with
        // procedures times calls.
        for (FuncInfo function : target.allFunctions.values()) {
            DefaultMutableTreeNode node = new DefaultMutableTreeNode(function);
            for (FuncInfo caller : target.allFunctions.values())
                for (FuncCall call : caller.calls)
                    if (call.funcName.equals(function.funcName))
                        node.add(new DefaultMutableTreeNode(call));
            // Procedures that nobody calls get no node in this tree.
            if (node.getChildCount() > 0)
                target.inlineRoot.add(node);
        }
        // The procedures called from each main program, down the calls.
        target.inlineRoot2 = new DefaultMutableTreeNode(target.name);
        // Only Main procedures start a hierarchy, so a procedure not reachable from any main
        // program appears nowhere in inlineRoot2.
        for (FuncInfo function : target.allFunctions.values())
            if (function.type.equals(FunctionType.Main))
                target.inlineRoot2.add(getHierarchy(function, new Vector<>()));
    }

    /**
     * Depth-first walk that adds one child per call and skips callees already on the current path,
     * so recursion ends. For main→a→b→a, the second a is left out under b. path is shared by the
     * whole walk, and each name is removed on the way back. A procedure reached through two
     * branches therefore appears under both.
     */
    private DefaultMutableTreeNode getHierarchy(FuncInfo function, Vector<String> path) {
        DefaultMutableTreeNode node = new DefaultMutableTreeNode(function);
        path.add(function.funcName);
        for (FuncCall call : function.calls)
            if (!path.contains(call.funcName))
                node.add(getHierarchy(target.allFunctions.get(call.funcName), path));
        // remove(Object) drops the first equal entry, which is this call's own entry, because a
        // name is only added when it is not already on the path.
        path.remove(function.funcName);
        return node;
    }

    /**
     * Maps the kind field: "external" becomes NotFound, and "subroutine", "function" and any
     * unknown kind fall to Default.
     */
    private static FunctionType getType(String kind) {
        switch (kind) {
            case "main":
                return FunctionType.Main;
            case "standard":
                return FunctionType.Standard;
            case "external":
                return FunctionType.NotFound;
            default:
                return FunctionType.Default;
        }
    }

    @Override
    protected void showDone() throws Exception {
        Global.mainModule.getUI().getMainWindow().getProjectWindow().ShowFunctions();
    }

    @Override
    protected void FocusResult() {
        Global.mainModule.getUI().getMainWindow().getProjectWindow().FocusFunctions();
    }
}
