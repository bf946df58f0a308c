/*
 * Redeploys the testing server over SSH the same way. A ping decides whether to shut it down, a
 * second ping must fail before the local visualiser file is uploaded under the TestingSystem.jar
 * name in the server home, and then the server is started again. validate logs a failed ping but
 * returns true either way.
 */
package zalleRex.Passes.All;

import Common.Passes.PassException;

import zalleRex.Global;
import zalleRex.GlobalData.RemoteFile.RemoteFile;
import zalleRex.Mode;
import zalleRex.Passes.PassCode;
import zalleRex.Passes.SSH.RepositoryServerSSHPass;
import zalleRex.Repository.Component.ComponentsSet;

import java.io.File;

public class PublishTestingServer extends RepositoryServerSSHPass {
    @Override
    protected String getServerFileName() {
        return "TestingSystem.jar";
    }

    @Override
    protected String getServerHomeName() {
        return "_testing_system";
    }

    @Override
    protected Mode getServerMode() {
        return Mode.Testing;
    }

    @Override
    public String getIconPath() {
        return "/Common/icons/Publish.png";
    }

    @Override
    protected void ServerAction() throws Exception {
        if (Global.mainModule.getPass(PassCode.PingTestingServer).Do(true)) {
            ShutdownServer();
        }

        // A server still answering after shutdown aborts the pass before the remote file is
        // removed.
        if (Global.mainModule.getPass(PassCode.PingTestingServer).Do(true)) {
            throw new PassException("Не удалось остановить сервер.");
        }

        File src = ComponentsSet.visualiser.getFile();
        RemoteFile dst = new RemoteFile(serverHome, getServerFileName());
        // The old jar is deleted before the new file is put in its place.
        user.connection.tryRM(dst);
        user.connection.putSingleFile(src, dst);

        StartServer();
    }

    @Override
    protected boolean validate() {
        if (!Global.mainModule.getPass(PassCode.PingTestingServer).Do(true)) {
            Log.Writeln_("Не удалось запустить сервер.");
        }
        return true;
    }
}
