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

    @Override
    protected void body() throws Exception {
        throw new UnsupportedOperationException();
    }

    @Override
    protected boolean validate() {
        return isGoodCode();
    }

    protected boolean isGoodCode() {
        throw new UnsupportedOperationException();
    }

    protected void unpack(String packed) throws Exception {
        throw new UnsupportedOperationException();
    }

    protected void unpackMessages() throws Exception {
        throw new UnsupportedOperationException();
    }
}
