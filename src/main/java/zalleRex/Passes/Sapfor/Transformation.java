package zalleRex.Passes.Sapfor;

import Common.Passes.Pass;

import zalleRex.Current;
import zalleRex.Global;
import zalleRex.ProjectData.Project.db_project_info;
import zalleRex.Repository.Component.Sapfor.TransformationPermission;

/**
 * A transformation of the current project: it writes a new child version. Preparation makes that
 * version available as target.last_version (subclasses write into its Home in body); performDone
 * registers it.
 */
public abstract class Transformation extends Pass<db_project_info> {
    /**
     * Which state of Sapfor.transformationPermission lets this pass run besides All.
     */
    public TransformationPermission getPermission() {
        return TransformationPermission.All;
    }

    @Override
    protected boolean canStart(Object... args) throws Exception {
        if (Global.mainModule.Check(Log, Current.Project)) {
            target = Global.mainModule.getProject();
            return true;
        }
        return false;
    }

    @Override
    protected void performPreparation() throws Exception {
        throw new UnsupportedOperationException();
    }

    @Override
    protected void performDone() throws Exception {
        throw new UnsupportedOperationException();
    }
}
