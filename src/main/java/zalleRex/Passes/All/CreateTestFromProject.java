/*
 * Builds a test from a project's home folder by reusing the folder pass, keeping only files that
 * the project's database lists and does not mark Excluded. It starts either from the open project
 * and current group, or from a project and group passed as arguments.
 */
package zalleRex.Passes.All;

import zalleRex.Current;
import zalleRex.Global;
import zalleRex.ProjectData.Files.FileState;
import zalleRex.ProjectData.Files.ProjectFile;
import zalleRex.ProjectData.Project.db_project_info;
import zalleRex.TestingSystem.Common.Group.Group;

public class CreateTestFromProject extends CreateTestFromDirectory {

	db_project_info project;
	
	@Override
	public String getIconPath() {
		return "/Common/icons/RedAdd.png";
	}
	
	@Override
	protected boolean canStart(Object... args) throws Exception {
		if (args.length == 0) {
			if (!Global.testingServer.db.groups.getUI().CheckCurrent(Log)) return false;
			if (!Global.mainModule.Check(Log, Current.Project)) return false;
			project = Global.mainModule.getProject();
			// super.canStart is called with arguments, which clears from_files_chooser, so it is
			// set again afterwards to keep publishing after an interactive start.
			if (super.canStart(project.Home, Global.testingServer.db.groups.getUI().getCurrent())) {
				from_files_chooser = true;
				return true;
			}
		} else {
			project = (db_project_info) args[0];
			group = (Group) args[1];
			// A project other than the open one is opened and closed first, before isNotExcluded
			// consults project.db.
			if (!Global.mainModule.HasProject() || !Global.mainModule.getProject().Home.equals(project.Home)) {
				project.Open();
				project.Close();
			}
			return super.canStart(project.Home, group);
		}
		return false;
	}
	
	@Override
	public boolean isNotExcluded(ProjectFile projectFile) {
		// A file missing from the project's file table counts as excluded.
		return project.db.files.containsKey(projectFile.file.getName()) && !project.db.files.get(projectFile.file.getName()).state.equals(FileState.Excluded); 
	}
	
}
