/*
 * Lets the user pick separate files instead of a whole folder; dir becomes the chooser's current
 * directory, so the folder-name checks and the test description use that directory.
 */
package zalleRex.Passes.All;

import Common.Visual.Windows.Dialog.VFileChooser;

import zalleRex.Utils;

import java.io.File;
import java.util.Vector;

public class CreateTestFromSelectedFiles extends CreateTestFromDirectory {
	
	@Override
	public String getIconPath() {
		return "/Common/icons/MassFiles.png";
	}
	
	// выбор отдельных файлов теста вместо целой папки
	@Override
	protected boolean selectFiles() {
		VFileChooser files_chooser = new VFileChooser("Выбор файлов");
		Utils.RestoreSelectedDirectory(files_chooser);
		Vector<File> res = files_chooser.ShowMultiDialog();
        dir = files_chooser.getCurrentDirectory();
		if (res.isEmpty()) {
			Log.Writeln_("Не выбрано ни одного файла.");
			return false;
		}
		// The chosen files replace a folder listing; canStart still filters them by name, type and
		// isNotExcluded.
		files = res;
		saveDirectory();
		return true;
	}

}
