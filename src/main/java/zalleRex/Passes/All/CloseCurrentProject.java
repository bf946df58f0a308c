/*
 * Closes the open project from the UI. The open file is closed first, then the project itself.
 * Afterwards SAPFOR analyses are reset, SAPFOR moves to the home directory, the current project is
 * dropped and the windows switch to their no-project state.
 */
package zalleRex.Passes.All;

import Common.Passes.Pass;
import Common.Utils.Utils_;

import zalleRex.Global;
import zalleRex.Passes.PassCode;
import zalleRex.ProjectData.Project.db_project_info;

import javax.swing.Icon;

public class CloseCurrentProject extends Pass<db_project_info> {
	@Override
	public String getButtonText() {
		return "";
	}

	@Override
	public String getIconPath() {
		return "/Common/icons/Close.png";
	}

	@Override
	public Icon getTabIcon() {
		return Utils_.getIcon("/Common/icons/Close_18.png");
	}

	@Override
	protected boolean canStart(Object... args) throws Exception {
		return (target = Global.mainModule.getProject()) != null;
	}

	@Override
	protected void performPreparation() throws Exception {
		// Runs CloseCurrentFile so the open file is saved before the project closes.
		Global.mainModule.getPass(PassCode.CloseCurrentFile).Do();
	}

	@Override
	protected void body() throws Exception {
		target.Close();
		Global.mainModule.getUI().HideSearchForm();
	}

	@Override
	protected void performDone() throws Exception {
		// Resets file multiselection for the next project.
		Global.files_multiselection = false;
		Global.mainModule.getSapfor().ResetAllAnalyses();
		Global.mainModule.getSapfor().cd(Utils_.getHomeDirectory());
		Global.mainModule.DropCurrentProject();
	}

	@Override
	protected void showDone() throws Exception {
		// The window updates are skipped when there is no main window.
		if (Global.mainModule.getUI().hasMainWindow()) {
			Global.mainModule.getUI().getMainWindow().ShowNoProject();
			Global.mainModule.getUI().getVersionsWindow().ShowNoProjectVariants();
			Global.mainModule.getUI().getVersionsWindow().BlockVariants();
		}
	}
}
