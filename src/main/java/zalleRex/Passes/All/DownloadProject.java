/*
 * Downloads a project folder from the machine on the current SSH connection and offers to open it
 * locally. ServerAction lets the user pick a remote folder, checks its size, zips it remotely,
 * fetches the archive to a temp file and removes the remote copy. performDone unzips the archive
 * into a dated folder in the visualiser workspace and opens it if the user agrees. A cancelled
 * dialog clears Current.RemoteFile, the value validate checks.
 */
package zalleRex.Passes.All;

import Common.Passes.PassException;
import Common.Utils.Utils_;
import Common.Visual.UI;

import zalleRex.Current;
import zalleRex.Global;
import zalleRex.GlobalData.RemoteFile.RemoteFile;
import zalleRex.Passes.PassCode;
import zalleRex.Passes.SSH.CurrentConnectionPass;
import zalleRex.Repository.Component.ComponentsSet;
import zalleRex.Utils;

import java.io.File;
import java.nio.file.Paths;

public class DownloadProject extends CurrentConnectionPass {
    /**
     * Limit in KB, compared with getFileKBSize: a 12000 KB folder exceeds 10240 KB and is rejected
     * before any zipping.
     */
    private static final int maxSize = 10240;

    /**
     * Result of the remote chooser; when false, no archive is made and Current.RemoteFile is
     * cleared.
     */
    boolean dialogOK = false;
    RemoteFile src;
    RemoteFile remote_archive;
    File local_archive;

    @Override
    protected void ServerAction() throws Exception {
        dialogOK = Global.mainModule.getUI().getRemoteFileChooser().ShowDialog(getDescription(), this, true);
        if (dialogOK) {
            src = Global.mainModule.getRemoteFile();
            remote_archive = new RemoteFile( src.full_name,  src.name + ".zip",false);
            local_archive = Utils.getTempFileName(remote_archive.name);
            // The size is checked before zipping, so an oversized folder costs only the size
            // query.
            long size = user.connection.getFileKBSize(src.full_name);
            if (size > maxSize)
                throw new PassException("Размер проекта превышает " + maxSize + " KB.\n");
            ShowMessage2("Запаковка папки проекта..");
            // Zipping from inside the folder with ./ stores entries relative to the project root,
            // so unzipping yields its contents directly.
            user.connection.Command("cd " + Utils_.DQuotes(src.full_name), "zip -r " + Utils_.DQuotes(remote_archive.full_name) + " ./");
            ShowMessage2("Загрузка проекта..");
            try {
                user.connection.getSingleFile(remote_archive.full_name, local_archive.getAbsolutePath())
                ;
            } finally {
                // The remote archive is removed once it has been downloaded, or the download failed.
                user.connection.sftpChannel.rm(remote_archive.full_name);
            }
        } else
            Global.mainModule.set(Current.RemoteFile, null);
    }

    @Override
    protected boolean validate() {
        Global.mainModule.Check(Log, Current.RemoteFile);
        // Valid only when the Current.RemoteFile check logged nothing.
        return Log.isEmpty();
    }

    @Override
    protected void performDone() throws Exception {
        // The destination is a folder in the visualiser workspace named by Utils_.getDateName from
        // the remote folder's name.
        File project = Paths.get(ComponentsSet.visualiser.getWorkspace().getAbsolutePath(), Utils_.getDateName(src.name)).toFile();
        // The open prompt appears only when unzipping reports success, and the project is opened
        // only on a yes.
        if (Global.mainModule.getPass(PassCode.UnzipFolderPass).Do(local_archive.getAbsolutePath(), project.getAbsolutePath()))
            if (UI.Question("Проект " + Utils_.Brackets(src.name) + " успешно загружен. Открыть его"))
                Global.mainModule.getPass(PassCode.OpenCurrentProject).Do(project);
    }
}
