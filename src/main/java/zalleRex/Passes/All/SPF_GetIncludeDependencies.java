/*
 * Reads SAPFOR's include answer into three views of the project. addictedFiles maps each file's
 * name to the header names it includes. allIncludes collects every header that resolves to a
 * project file. includesRoot is a tree with one node per file and one child per include.
 * findHeader resolves each include name beside the including file first, then against the project
 * home, and a found header is also recorded in the including file's relativeHeaders.
 */
package zalleRex.Passes.All;

import Common.Utils.Utils_;

import zalleRex.Global;
import zalleRex.Passes.Sapfor.SapforAnalysis;
import zalleRex.ProjectData.Files.DBProjectFile;

import java.io.File;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * The headers each file includes: a line of the answer is "file|header|header...", the headers as
 * the include lines name them.
 */
public class SPF_GetIncludeDependencies extends SapforAnalysis {
    @Override
    public String phase() {
        return "BUILD_INCLUDE_DEPENDENCIES";
    }

    @Override
    protected void unpack(String packed) throws Exception {
        target.allIncludes.clear();
        target.addictedFiles.clear();
        target.includesRoot = new DefaultMutableTreeNode(target.name);
        for (String line : packed.split("\n")) {
            if (line.isBlank())
                continue;
            String[] data = line.split("\\|");
            DBProjectFile file = target.db.files.get(Utils_.toW(data[0]));
            // Every field after the file name is a header, so a line with only a file name gives
            // an empty list and a node with no children.
            Vector<String> headers = new Vector<>(Arrays.asList(data).subList(1, data.length));
            target.addictedFiles.put(file.name, headers);
            DefaultMutableTreeNode fileNode = new DefaultMutableTreeNode(file);
            target.includesRoot.add(fileNode);
            for (String name : headers) {
                DBProjectFile header = findHeader(file, name);
                // An include that resolves to no project file stays a plain string in the tree and
                // is kept out of allIncludes and relativeHeaders.
                if (header != null) {
                    file.relativeHeaders.put(name, header);
                    target.allIncludes.put(header.name, header);
                }
                fileNode.add(new DefaultMutableTreeNode((header != null) ? header : name));
            }
        }
    }

    /**
     * The project's file that the include line names: beside the including file, or in the home.
     */
    private DBProjectFile findHeader(DBProjectFile file, String name) {
        // The including file's folder is tried before the home, so a header beside it wins over
        // one of the same name in the home. The path is normalised, made relative to the home and
        // passed through Utils_.toW before the lookup: src/a.f including "../inc/h.h" gives
        // inc/h.h.
        for (File folder : new File[]{file.file.getParentFile(), target.Home}) {
            String key = Utils_.toW(target.Home.toPath().relativize(new File(folder, name).toPath().normalize()).toString());
            if (target.db.files.containsKey(key))
                return target.db.files.get(key);
        }
        return null;
    }

    @Override
    protected void showDone() throws Exception {
        Global.mainModule.getUI().getMainWindow().getProjectWindow().ShowIncludes();
    }

    @Override
    protected void FocusResult() {
        Global.mainModule.getUI().getMainWindow().getProjectWindow().FocusDependencies();
    }
}
