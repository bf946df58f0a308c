/*
 * Starts and stops a repository server jar on the selected machine, and checks it by pinging
 * ServerAddress on the port of its mode. Connect also makes the server folder in the user's home.
 * StartServer writes default settings if none exist, launches the jar detached and polls until it
 * answers. ShutdownServer sends EXIT and polls until it stops answering.
 */
package zalleRex.Passes.SSH;

import Common.Passes.PassException;
import Common.Utils.Utils_;

import zalleRex.Global;
import zalleRex.GlobalData.RemoteFile.RemoteFile;
import zalleRex.GlobalProperties;
import zalleRex.Mode;
import zalleRex.Repository.RepositoryClient;
import zalleRex.Repository.Server.ServerCode;
import zalleRex.Repository.Server.ServerExchangeUnit_2021;

/**
 * Maintenance of a server installation over SSH, as the current machine and user: the server's
 * jar getServerFileName() lives in the folder getServerHomeName() of the user's home.
 */
public abstract class RepositoryServerSSHPass extends CurrentConnectionPass {
    protected RemoteFile serverHome = null;

    protected abstract String getServerFileName();

    protected abstract String getServerHomeName();

    /**
     * What the jar runs as there; its port is this program's setting for that server.
     */
    protected abstract Mode getServerMode();

    private int getServerPort() {
        // Testing mode uses the testing server port; every other mode uses the components server
        // port.
        return getServerMode().equals(Mode.Testing) ? Global.properties.TestingServerPort : Global.properties.ComponentsServerPort;
    }

    private boolean Answers() {
        try {
            // A Ping with a 5000 ms limit; any exception, whether a refused connection or a
            // timeout, counts as no answer.
            RepositoryClient.SendRequest(Global.properties.ServerAddress, getServerPort(), new ServerExchangeUnit_2021(ServerCode.Ping), 5000);
            return true;
        } catch (Exception ex) {
            return false;
        }
    }

    @Override
    protected void Connect() throws Exception {
        super.Connect();
        serverHome = new RemoteFile(user.connection.sftpChannel.getHome(), getServerHomeName(), true);
        // Made after the base Connect because it needs user.connection; StartServer writes into
        // this folder.
        user.connection.MKDIR(serverHome);
    }

    /**
     * Starts the jar in its folder, with this program's settings in the server's mode unless the
     * folder has settings of its own, and waits for its answer.
     */
    protected void StartServer() throws Exception {
        RemoteFile properties = new RemoteFile(serverHome, "properties");
        // An existing properties file is kept, so settings already in the server folder stay
        // across restarts.
        if (!user.connection.Exists(properties)) {
            GlobalProperties serverProperties = new GlobalProperties(Global.properties);
            serverProperties.Mode_2 = getServerMode();
            user.connection.writeToFile(Utils_.gson.toJson(serverProperties), properties);
        }
        // setsid, nohup, the redirections and the trailing & detach java from the SSH session, so
        // CommandNoWait returns at once and the server outlives the connection. Its output goes to
        // out.txt in the folder.
        user.connection.CommandNoWait("cd " + Utils_.DQuotes(serverHome.full_name) + " && setsid nohup java -jar " + Utils_.DQuotes(getServerFileName())
                + " > out.txt 2>&1 < /dev/null &");
        // Up to 60 rounds of a ping and a one-second sleep, stopping at the first answer;
        // StartServer returns either way.
        for (int i = 0; (i < 60) && !Answers(); i++)
            Thread.sleep(1000);
    }

    /**
     * Asks the server to end, and waits till it no longer answers.
     */
    protected void ShutdownServer() throws Exception {
        // An exception from this request itself propagates, and the waiting below is then skipped.
        RepositoryClient.SendRequest(Global.properties.ServerAddress, getServerPort(), new ServerExchangeUnit_2021(ServerCode.EXIT), 5000);
        for (int i = 0; (i < 60) && Answers(); i++)
            Thread.sleep(1000);
        // A server still answering after the 60 rounds ends the call with a PassException.
        if (Answers())
            throw new PassException("Сервер не остановлен");
    }
}
