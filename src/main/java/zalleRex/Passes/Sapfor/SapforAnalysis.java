/*
 * Runs one named SAPFOR analysis phase on the current project. canStart takes the project and the
 * SAPFOR component. body calls RunAnalysis with phase(), the project file and getArgs(), passes
 * the returned string to unpack and SAPFOR's output to the project's log. The pass is valid only
 * when SAPFOR's error code is 0, and the project tree and SAPFOR log are refreshed at the end.
 */
package zalleRex.Passes.Sapfor;

import Common.Passes.Pass;

import zalleRex.Current;
import zalleRex.Global;
import zalleRex.Passes.PassCode;
import zalleRex.ProjectData.Project.db_project_info;
import zalleRex.Repository.Component.Sapfor.Sapfor;

/**
 * One analysis phase of the SAPFOR component over the current project. body runs phase() and hands
 * the packed answer to unpack, then unpackMessages; validate is isGoodCode.
 */
public abstract class SapforAnalysis extends Pass<db_project_info> {
    /**
     * The SAPFOR component, taken in canStart.
     */
    protected Sapfor sapfor = null;

    /**
     * Name of the analysis phase for SAPFOR, e.g. "PARSE_FILES".
     */
    public abstract String phase();

    @Override
    protected PassCode necessary() {
        // Every analysis returns SPF_ParseFilesWithOrder here unless it overrides necessary.
        return PassCode.SPF_ParseFilesWithOrder;
    }

    @Override
    protected boolean canStart(Object... args) throws Exception {
        if (Global.mainModule.Check(Log, Current.Project, Current.Sapfor)) {
            target = Global.mainModule.getProject();
            sapfor = Global.mainModule.getSapfor();
            return true;
        }
        return false;
    }

    /**
     * The -args of the phase for the program; null when it takes none.
     */
    protected String getArgs() {
        return null;
    }

    @Override
    protected void body() throws Exception {
        // unpack runs before unpackMessages, so a subclass parser handles the packed answer before
        // the output goes to the project's log.
        unpack(sapfor.RunAnalysis(phase(), target.getProjFile(), getArgs()));
        unpackMessages();
    }

    @Override
    protected boolean validate() {
        return isGoodCode();
    }

    protected boolean isGoodCode() {
        // Read after body, so this is the code of the phase just run; any nonzero value fails
        // validation.
        return sapfor.getErrorCode() == 0;
    }

    /**
     * Takes the results of the phase into the project from its packed answer: one line an object,
     * its fields separated by '|'.
     */
    protected void unpack(String packed) throws Exception {
    }

    protected void unpackMessages() throws Exception {
        target.updateLog(sapfor.getOutput());
    }

    @Override
    protected void performDone() throws Exception {
        setDone();
    }

    /**
     * The files tree shows the new states of the files, and the first file with errors is opened
     * at its first error.
     */
    @Override
    protected void showFinish() throws Exception {
        Global.mainModule.getUI().getMainWindow().getProjectWindow().RefreshProjectTreeAndMessages();
        Global.mainModule.getUI().getMainWindow().getProjectWindow().ShowProjectSapforLog();
    }
}
