/*
 * Reads a build log of the current server SAPFOR from the testing server and shows it. canStart
 * needs a current entry in serverSapfors. ServerAction asks for the file that getFileName names
 * inside that entry's home_path. showDone decodes the returned bytes as UTF-8 into a read-only
 * window.
 */
package zalleRex.Passes.All;

import zalleRex.Passes.Server.TestingSystemPass;
import zalleRex.Repository.Server.ServerCode;
import zalleRex.Repository.Server.ServerExchangeUnit_2021;
import zalleRex.TestingSystem.SAPFOR.ServerSapfor.ServerSapfor;
import zalleRex.Visual.Windows.ReadOnlyMultilineTextForm;

import java.io.File;
import java.nio.charset.StandardCharsets;

/**
 * Shows the output of the current server SAPFOR's build, which the testing server keeps.
 */
public class ShowSapforCompilationOut extends TestingSystemPass<ServerSapfor> {
    /**
     * Subclasses override this to show another file from the same folder.
     */
    protected String getFileName() {
        return "out.txt";
    }

    @Override
    protected boolean canStart(Object... args) throws Exception {
        if (!server.db.serverSapfors.getUI().CheckCurrent(Log))
            return false;
        target = server.db.serverSapfors.getUI().getCurrent();
        return true;
    }

    @Override
    protected void ServerAction() throws Exception {
        Command(new ServerExchangeUnit_2021(ServerCode.ReadFile, new File(target.home_path, getFileName()).getPath()));
    }

    @Override
    protected void showDone() throws Exception {
        // The file comes back as raw bytes in response.object rather than as text.
        new ReadOnlyMultilineTextForm().ShowDialog(getDescription(), new String((byte[]) response.object, StandardCharsets.UTF_8));
    }
}
