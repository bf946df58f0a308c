/*
 * Builds a test group from the subfolders of a chosen folder. canStart checks the chosen folder
 * and publishes a group named after it. It then passes the subfolders and that group to the
 * inherited PublishTests start, which uses CreateTestFromDirectory as the pass for each test.
 */
package zalleRex.Passes.All;

import Common.Utils.Utils_;
import Common.Visual.Windows.Dialog.VDirectoryChooser;

import zalleRex.Global;
import zalleRex.GlobalData.Settings.SettingName;
import zalleRex.Passes.PassCode;
import zalleRex.Utils;

import java.io.File;
import java.util.Arrays;
import java.util.Vector;

public class CreateGroupFromDirectory extends PublishTests
{

	VDirectoryChooser directoryChooser = new VDirectoryChooser("Выбор домашней папки группы");

	@Override
	public String getIconPath()
	{
		return "/icons/OpenProject.png";
	}

	@Override
	protected PassCode getCreateTestCode()
	{
		return PassCode.CreateTestFromDirectory;
	}

	@Override
	protected String getNoFilesMessage()
	{
		return "ни одной папки";
	}

	@Override
	protected boolean canStart(Object ... args) throws Exception
	{
		// Reopens the chooser at the folder used last time.
		Utils.RestoreSelectedDirectory(directoryChooser);
		File dir = directoryChooser.ShowDialog();
		if (dir == null)
		{
			Log.Writeln_("Папка не выбрана");
			return false;
		}
		if (!dir.isDirectory())
		{
			Log.Writeln_(Utils_.Brackets(dir) + "\nне является папкой!");
			return false;
		}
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
		// listFiles returns null on an I/O error, and that case is reported separately from a
		// folder that has no subfolders.
		File[] subfolders = dir.listFiles(File::isDirectory);
		if (subfolders == null)
		{
			Log.Writeln_("Ошибка при получении списка подпапок");
			return false;
		}
		if (subfolders.length == 0)
		{
			Log.Writeln_("В выбранной папке не найдено ни одной папки");
			return false;
		}
		// The group name is the folder name in upper case, so a folder named tests gives group
		// TESTS. Once PublishGroup succeeds, the group is read back as the current row of the
		// groups UI.
		if (Global.mainModule.getPass(PassCode.PublishGroup).Do(dir.getName().toUpperCase()))
		{
			group = Global.testingServer.db.groups.getUI().getCurrent();
			Vector<File> files = new Vector<>(Arrays.asList(subfolders));
			// The search folder is saved only after the group has been published.
			Global.mainModule.getPass(PassCode.UpdateSetting).Do(SettingName.ProjectsSearchDirectory, directoryChooser.getCurrentDirectory());
			return super.canStart(files, group);
		}
		return false;
	}

}
