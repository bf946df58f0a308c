package zalleRex.Passes.SSH;

import zalleRex.GlobalData.RemoteFile.RemoteFile;

/**
 * Maintenance of a server installation over SSH, as the current machine and user: the server's
 * jar getServerFileName() lives in the folder getServerHomeName() of the user's home.
 */
public abstract class RepositoryServerSSHPass extends CurrentConnectionPass {
    protected RemoteFile serverHome = null;

    protected abstract String getServerFileName();

    protected abstract String getServerHomeName();

    @Override
    protected void Connect() throws Exception {
        super.Connect();
        serverHome = new RemoteFile(user.connection.sftpChannel.getHome(), getServerHomeName(), true);
    }

    protected void StartServer() throws Exception {
        throw new UnsupportedOperationException();
    }

    protected void ShutdownServer() throws Exception {
        throw new UnsupportedOperationException();
    }
}
