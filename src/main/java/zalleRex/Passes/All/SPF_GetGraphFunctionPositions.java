package zalleRex.Passes.All;

import zalleRex.Passes.PassCode;
import zalleRex.Passes.Sapfor.SapforAnalysis;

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

    @Override
    protected PassCode necessary() {
        return PassCode.SPF_GetGraphFunctions;
    }

    @Override
    public String phase() {
        throw new UnsupportedOperationException();
    }
}
