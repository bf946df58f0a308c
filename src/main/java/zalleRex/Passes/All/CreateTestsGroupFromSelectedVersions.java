/*
 * Creates one test per version selected in the project tree, running the CreateTestFromProject
 * pass for each with the current group and collecting the tests it builds. Versions whose pass
 * fails are skipped, and the user confirms the count before continuing.
 */
package zalleRex.Passes.All;

import Common.Passes.Pass;
import Common.Utils.Utils_;
import Common.Visual.UI;

import zalleRex.Global;
import zalleRex.Passes.PassCode;
import zalleRex.ProjectData.Project.db_project_info;
import zalleRex.TestingSystem.Common.Test.Test;

import java.util.Vector;

public class CreateTestsGroupFromSelectedVersions extends PublishTests {

	@SuppressWarnings("unchecked")
	@Override
	protected boolean canStart(Object... args) throws Exception {
		// Reset first so a rejected start leaves an empty list.
		target = new Vector<Test>();
		if (!Global.testingServer.db.groups.getUI().CheckCurrent(Log)) return false;
		group = Global.testingServer.db.groups.getUI().getCurrent();
		Vector<db_project_info> versions = new Vector<db_project_info>();
		Global.mainModule.getRoot().getSelectedVersions(versions);
		if (versions.isEmpty()) {
			Log.Writeln_("Не отмечено ни одной версии.");
			return false;
		}
		Pass pass = Global.mainModule.getPass(getCreateTestCode());
		for (db_project_info version : versions) {
			// Failed versions are skipped, e.g. five selected versions with two failures give
			// three tests in the question below.
			if (pass.Do(version, group)) {
				target.add((Test)pass.target);
			}
		}
		if (target.isEmpty()) {
			Log.Writeln_("Не удалось создать ни одного теста.");
			return false;
		}
		// Answering no stops the pass, so nothing is published.
		return UI.Question("В группу " + Utils_.Brackets(group.description) + "\n" + "будет добавлено " + target.size() + " тестов." + "\n" + "Продолжить");
	}
	
	@Override
	protected PassCode getCreateTestCode() {
		return PassCode.CreateTestFromProject;
	}
	
	@Override
	public String getIconPath() {
		return "/Common/icons/Publish.png";
	}
	
}
