/*
 * Works like ShowSapforCompilationOut, but reads err.txt instead of out.txt.
 */
package zalleRex.Passes.All;

/**
 * Shows the errors of the current server SAPFOR's build.
 */
public class ShowSapforCompilationErr extends ShowSapforCompilationOut {
    @Override
    protected String getFileName() {
        return "err.txt";
    }
}
