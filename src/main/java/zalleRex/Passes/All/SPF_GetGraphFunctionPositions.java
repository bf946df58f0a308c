/*
 * Asks SAPFOR to lay out the procedures graph and stores the returned vertex positions in the
 * project's functions graph. getArgs packs the panel size, the project's layout settings and the
 * static filters into one "|"-separated string. The functions window changes those filters between
 * runs. unpack turns the answer into coordinates, preferring positions saved in the project
 * database, and showDone redraws the functions window. necessary() names the call graph pass,
 * whose graph this pass only fills with coordinates.
 */
package zalleRex.Passes.All;

import zalleRex.Global;
import zalleRex.Passes.PassCode;
import zalleRex.Passes.Sapfor.SapforAnalysis;
import zalleRex.ProjectData.SapforData.Functions.FuncCoordinates;
import zalleRex.ProjectData.SapforData.Functions.FuncInfo;

import javafx.util.Pair;

/**
 * Lays out the procedures graph of the current project with the filters below, which the functions
 * window reads and writes.
 */
public class SPF_GetGraphFunctionPositions extends SapforAnalysis {
    /**
     * Depth of the calls shown around the current function; the window's spinner allows 0..64.
     */
    public static int depth = 1;
    /**
     * Only functions whose names contain this text are shown; empty shows all.
     */
    public static String filterName = "";
    /**
     * Each of these three is sent by flag as "1" or "0", in this order, right after filterName.
     */
    public static boolean showStandardFunctions = true;
    public static boolean showExternalFunctions = true;
    public static boolean showUnreachableFunctions = true;
    /**
     * Shows only the neighbourhood of the current function (see depth, showIn, showOut).
     */
    public static boolean showByCurrentFunction = false;
    /**
     * Functions that call the current one.
     */
    public static boolean showIn = true;
    /**
     * Functions that the current one calls.
     */
    public static boolean showOut = true;

    /**
     * The call graph pass is the prerequisite, since positions are computed for the graph it
     * builds.
     */
    @Override
    protected PassCode necessary() {
        return PassCode.SPF_GetGraphFunctions;
    }

    @Override
    public String phase() {
        return "GET_GRAPH_POSITIONS";
    }

    /**
     * Turns a filter into the "1"/"0" field the argument string carries.
     */
    private static String flag(boolean value) {
        return value ? "1" : "0";
    }

    /**
     * The size of the graph's panel, the layout parameters of the project and the filters above.
     */
    @Override
    protected String getArgs() {
        // A panel that is small or not yet laid out is still sent at least 400 by 300, so a
        // 250x500 panel goes out as 400 and 500.
        Pair<Integer, Integer> sizes = Global.mainModule.getUI().getMainWindow().getProjectWindow().getFunctionsWindow().getFunctionsGraphPanelSizes();
        FuncInfo current = Global.mainModule.getFunction();
        // Thirteen fields in fixed order: width, height, iterations, resistance, screen, name
        // filter, three kind flags, current function name, depth, in, out. The name field is empty
        // both when showByCurrentFunction is off and when no function is current, so the two cases
        // produce the same arguments.
        return String.join("|", String.valueOf(Math.max(sizes.getKey(), 400)), String.valueOf(Math.max(sizes.getValue(), 300)),
                String.valueOf(target.fgIterations), String.valueOf(target.fgResistance), String.valueOf(target.fgScreen),
                filterName, flag(showStandardFunctions), flag(showExternalFunctions), flag(showUnreachableFunctions),
                (showByCurrentFunction && (current != null)) ? current.funcName : "", String.valueOf(depth), flag(showIn), flag(showOut));
    }

    /**
     * A line of the answer is "name|x|y"; a function whose position was saved keeps it.
     */
    @Override
    protected void unpack(String packed) throws Exception {
        // The graph is cleared before it is refilled, so only functions named in this answer get
        // positions.
        target.functionsGraph.Clear();
        for (String line : packed.split("\n")) {
            // Blank lines, such as one left by a trailing newline, are skipped before splitting.
            if (line.isBlank())
                continue;
            String[] data = line.split("\\|");
            // A position saved in the project database under the function's name wins over the
            // computed one: a saved (120, 80) is kept even when the answer says "f|300|40".
            FuncCoordinates saved = target.db.funcCoordinates.get(data[0]);
            target.functionsGraph.vertexCoordinates.put(data[0], (saved != null) ? new Pair<>(saved.X, saved.Y) :
                    new Pair<>(Double.parseDouble(data[1]), Double.parseDouble(data[2])));
        }
    }

    @Override
    protected void showDone() throws Exception {
        Global.mainModule.getUI().getMainWindow().getProjectWindow().getFunctionsWindow().ShowFunctions();
    }
}
