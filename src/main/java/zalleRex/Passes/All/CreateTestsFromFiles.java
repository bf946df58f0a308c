/*
 * Creates one test per file picked in a dialog. canStart requires a current group, asks for files,
 * saves the dialog's directory, then hands the files and the current group to
 * PublishTests.canStart. getCreateTestCode names CreateTestFromFile as the pass used for each
 * file.
 */
package zalleRex.Passes.All;

import Common.Visual.Windows.Dialog.VFileChooser;

import zalleRex.Global;
import zalleRex.GlobalData.Settings.SettingName;
import zalleRex.Passes.PassCode;
import zalleRex.Utils;

import java.io.File;
import java.util.Vector;

public class CreateTestsFromFiles extends PublishTests {
	
	/**
	 * Created once per pass instance and reused on every start.
	 */
	VFileChooser fileChooser = new VFileChooser("Выберите файлы для создания тестов");
	
	@Override
	protected PassCode getCreateTestCode() {
		return PassCode.CreateTestFromFile;
	}
	
	@Override
	protected String getNoFilesMessage() {
		return "ни одного файла";
	}
	
	@Override
	protected boolean canStart(Object... args) throws Exception {
		if (!Global.testingServer.db.groups.getUI().CheckCurrent(Log)) return false;
        Utils.RestoreSelectedDirectory(fileChooser);
		Vector<File> files = fileChooser.ShowMultiDialog();
		if (files.isEmpty()) {
			Log.Writeln_("Не выбрано ни одного файла.");
			return false;
		}
		// The search directory is saved only after a non-empty selection, so a cancelled dialog
		// keeps the old setting.
		Global.mainModule.getPass(PassCode.UpdateSetting).Do(SettingName.ProjectsSearchDirectory, fileChooser.getCurrentDirectory());
		return super.canStart(files, Global.testingServer.db.groups.getUI().getCurrent());
	}

}
