/*
 * Turns the SAPFOR version object held under getCurrentName() into a new, date-named project in
 * the visualiser workspace and reads SAPFOR's messages into it. It then opens that project through
 * the OpenCurrentProject pass and focuses the project window.
 */
package zalleRex.Passes.Sapfor;

import Common.Passes.Pass;
import Common.Utils.Utils_;

import zalleRex.Current;
import zalleRex.Global;
import zalleRex.Passes.PassCode;
import zalleRex.Repository.Component.ComponentsSet;
import zalleRex.TestingSystem.SAPFOR.Json.SapforVersion_json;

import java.io.File;

/**
 * Opens a SAPFOR version shown in a comparison pane as a project. The version is the object that
 * getCurrentName() names.
 */
public abstract class OpenSapforVersionPass extends Pass<SapforVersion_json> {
    public abstract Current getCurrentName();

    @Override
    protected boolean canStart(Object... args) throws Exception {
        if (Global.mainModule.Check(Log, getCurrentName())) {
            // Reached only after Check succeeded for that name; the held object is cast to
            // SapforVersion_json.
            target = (SapforVersion_json) Global.mainModule.get(getCurrentName());
            return true;
        }
        return false;
    }

    @Override
    protected void body() throws Exception {
        // The version is copied into a project of its own in the workspace, with SAPFOR's messages.
        target.createProject(new File(ComponentsSet.visualiser.getWorkspace(), Utils_.getDateName("sapfor_version")));
        target.ReadMessages();
        // Runs after createProject and ReadMessages, so the project opened from
        // target.project.Home already carries its messages.
        Global.mainModule.getPass(PassCode.OpenCurrentProject).Do(target.project.Home);
    }

    @Override
    protected void FocusResult() {
        Global.mainModule.getUI().getMainWindow().FocusProject();
    }
}
