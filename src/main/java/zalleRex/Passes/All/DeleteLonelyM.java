/*
 * Takes the root project as the target, then runs the DeleteVersion pass on each entry returned by
 * getLonelyM, one at a time. The pass does not start unless the Root check succeeds.
 */
package zalleRex.Passes.All;

import Common.Passes.Pass;

import zalleRex.Current;
import zalleRex.Global;
import zalleRex.Passes.PassCode;
import zalleRex.ProjectData.Project.db_project_info;

public class DeleteLonelyM extends Pass<db_project_info> {
    @Override
    protected boolean canStart(Object... args) throws Exception {
        if (Global.mainModule.Check(Log, Current.Root)) {
            target = Global.mainModule.getRoot();
            return true;
        }
        return false;
    }

    @Override
    protected void body() throws Exception {
        for (db_project_info m : target.getLonelyM())
            Global.mainModule.getPass(PassCode.DeleteVersion).Do(m);
    }
}
