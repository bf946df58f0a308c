/*
 * Builds a test group from files picked in a multi-select dialog, and each file becomes a test
 * through CreateTestFromFile. The group is named after the chooser's current folder and is
 * published first. The files and the group are then passed to the inherited PublishTests start.
 */
package zalleRex.Passes.All;

import Common.Utils.Utils_;
import Common.Visual.Windows.Dialog.VFileChooser;

import zalleRex.Global;
import zalleRex.GlobalData.Settings.SettingName;
import zalleRex.Passes.PassCode;
import zalleRex.TestingSystem.Common.Group.Group;
import zalleRex.Utils;

import java.io.File;
import java.util.Vector;

public class CreateGroupFromFiles extends PublishTests
{

	Group group;
	VFileChooser fileChooser = new VFileChooser("Выберите файлы для создания тестов");

	@Override
	protected PassCode getCreateTestCode()
	{
		return PassCode.CreateTestFromFile;
	}

	@Override
	protected String getNoFilesMessage()
	{
		return "ни одного файла";
	}

	@Override
	protected boolean canStart(Object ... args) throws Exception
	{
		Utils.RestoreSelectedDirectory(fileChooser);
		Vector<File> files = fileChooser.ShowMultiDialog();
		if (files.isEmpty())
		{
			Log.Writeln_("Не выбрано ни одного файла.");
			return false;
		}
		File dir = fileChooser.getCurrentDirectory();
		// The current folder is saved as the search folder before its name is checked, so a folder
		// that is then refused is still offered next time.
		Global.mainModule.getPass(PassCode.UpdateSetting).Do(SettingName.ProjectsSearchDirectory, dir);
		if (dir.getName().equals("visualiser_data"))
		{
			Log.Writeln_(Utils_.Brackets(dir) + "\nявляется служебной папкой визуализатора!");
			return false;
		}
		if (!Utils.validateProjectFile(dir, Log))
		{
			Log.Writeln_("Имя папки " + Utils_.Brackets(dir.getName()) + " содержит запрещённые символы " + Utils_.printAllForbiddenCharacters() + ", или кириллицу.");
			return false;
		}
		// The group takes the folder name in upper case, so a folder named samples gives SAMPLES.
		// The group that PublishGroup leaves selected in the groups UI is the one passed on.
		if (Global.mainModule.getPass(PassCode.PublishGroup).Do(dir.getName().toUpperCase()))
		{
			group = Global.testingServer.db.groups.getUI().getCurrent();
			return super.canStart(files, group);
		}
		return false;
	}

}
