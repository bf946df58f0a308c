/*
 * Closes the current project without touching the open file or any window. It resets SAPFOR
 * analyses and moves SAPFOR to the home directory before clearing the current project.
 */
package zalleRex.Passes.All;

import Common.Passes.Pass;
import Common.Utils.Utils_;

import zalleRex.Current;
import zalleRex.Global;
import zalleRex.ProjectData.Project.db_project_info;

public class CloseProject extends Pass<db_project_info> {
	@Override
	protected boolean canStart(Object... args) throws Exception {
		return (target = Global.mainModule.getProject()) != null;
	}

	@Override
	protected void body() throws Exception {
		target.Close();
	}

	@Override
	protected void performDone() throws Exception {
		Global.mainModule.getSapfor().ResetAllAnalyses();
		Global.mainModule.getSapfor().cd(Utils_.getHomeDirectory());
		// The project is cleared through set(Current.Project, null) rather than
		// DropCurrentProject.
		Global.mainModule.set(Current.Project, null);
	}
}
