/*
 * Asks for a folder, looks in it for a file with the component's own file name, copies that file
 * to the component's new-file location and installs it, then refreshes the update status. canStart
 * keeps the found file in a field for body.
 */
package zalleRex.Passes.All;

import Common.Visual.Windows.Dialog.VDirectoryChooser;

import zalleRex.Global;
import zalleRex.Passes.CurrentComponentPass;

import org.apache.commons.io.FileUtils;

import java.io.File;

/**
 * Installs the current component from its file in a folder the user picks.
 */
public class InstallComponentFromFolder extends CurrentComponentPass {
    VDirectoryChooser directoryChooser = new VDirectoryChooser("Выбор папки с файлом компонента");
    File file;

    @Override
    protected boolean canStart(Object... args) throws Exception {
        if (!super.canStart(args))
            return false;
        File dir = directoryChooser.ShowDialog();
        if (dir == null) {
            Log.Writeln_("Папка не выбрана");
            return false;
        }
        // The name comes from the component, so the folder must hold a file of exactly that name;
        // a folder with that name fails the isFile check.
        file = new File(dir, target.getFileName());
        if (!file.isFile()) {
            Log.Writeln_("В папке " + dir.getAbsolutePath() + " нет файла " + target.getFileName());
            return false;
        }
        return true;
    }

    @Override
    protected void body() throws Exception {
        // The source file stays in the chosen folder; only a copy is installed.
        FileUtils.copyFile(file, target.getNewFile());
        target.Install();
    }

    @Override
    protected void showDone() throws Exception {
        Global.components.refreshUpdatesStatus();
    }
}
