/*
 * Creates a fresh remote workspace for the selected user on the selected machine over SFTP. It
 * makes a date-named directory in the remote home with projects, modules and tests subdirectories,
 * uploads the module sources from resources and compiles them remotely. Last, it writes an empty
 * file named after the account email; any compile output aborts the pass.
 */
package zalleRex.Passes.All;

import Common.MainModule_;
import Common.Passes.PassException;
import Common.Utils.Utils_;

import zalleRex.Constants;
import zalleRex.Global;
import zalleRex.GlobalData.Machine.Machine;
import zalleRex.GlobalData.RemoteFile.RemoteFile;
import zalleRex.GlobalData.User.User;
import zalleRex.Passes.SSH.ConnectionPass;

import java.util.Vector;

public class RemoteInitialiseUser extends ConnectionPass<RemoteFile> {
    /**
     * Set in ServerAction and used as the destination for the resource upload and the compilation.
     */
    RemoteFile modulesDirectory;

    @Override
    protected boolean needsAnimation() {
        return true;
    }

    @Override
    protected boolean canStart(Object... args) {
        return MainModule_.instance.getDb().getTable(User.class).getUI().CheckCurrent(Log);
    }

    @Override
    protected void Connect() throws Exception {
        // Machine and user come from the current table selections; only the user selection is
        // checked in canStart.
        machine = MainModule_.instance.getDb().getTable(Machine.class).getUI().getCurrent();
        user = MainModule_.instance.getDb().getTable(User.class).getUI().getCurrent();
        super.Connect();
    }

    @Override
    protected void ServerAction() throws Exception {
        // A date-based name means each run creates a new directory instead of reusing an old one.
        String workspace_name = Utils_.getDateName("visual_sapfor_workspace");

        ShowMessage1("Создание рабочего пространства...");
        // The workspace root becomes the target and is created before its subdirectories, which
        // need it as their parent.
        target = new RemoteFile(user.connection.sftpChannel.getHome(), workspace_name);
        user.connection.sftpChannel.mkdir(target.full_name);

        Vector<RemoteFile> subdirectories = new Vector<>();
        subdirectories.add(new RemoteFile(target, "projects"));
        // The assignment inside add keeps a reference to the modules directory for the upload and
        // build steps.
        subdirectories.add(modulesDirectory = new RemoteFile(target, "modules"));
        subdirectories.add(new RemoteFile(target, "tests"));

        for (RemoteFile remoteFile : subdirectories) {
            user.connection.sftpChannel.mkdir(remoteFile.full_name);
        }

        ShowMessage1("Закачка кода модулей...");

        for (String resource_name : Constants.resourses_names) {
            ShowMessage2(resource_name);
            user.connection.putResource(modulesDirectory, resource_name);
        }

        ShowMessage1("Сборка модулей...");

        // Any non-empty compile log is treated as failure and becomes the exception message.
        String modules_log = user.connection.compileModules(modulesDirectory);
        if (!modules_log.isEmpty()) {
            throw new PassException(modules_log);
        }

        // An empty file named by the account email is written in the workspace root.
        RemoteFile info = new RemoteFile(target, Global.mainModule.getAccount().email);
        user.connection.writeToFile("", info);
    }
}
