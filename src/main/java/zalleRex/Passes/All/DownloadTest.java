/*
 * Needs a current test in the tests table. The server step fetches that test's archive into a
 * temporary file kept in a field, and performDone then unzips it into a new folder of the
 * visualiser workspace. If the user agrees, the test's code is opened as the current project.
 */
package zalleRex.Passes.All;

import Common.Utils.Utils_;
import Common.Visual.UI;

import zalleRex.Global;
import zalleRex.Passes.PassCode;
import zalleRex.Passes.Server.TestingSystemPass;
import zalleRex.Repository.Component.ComponentsSet;
import zalleRex.Repository.Server.ServerCode;
import zalleRex.Repository.Server.ServerExchangeUnit_2021;
import zalleRex.TestingSystem.Common.Test.Test;
import zalleRex.Utils;

import java.io.File;

/**
 * Downloads the code of the current test into a new folder of the workspace, and offers to open
 * it as the current project.
 */
public class DownloadTest extends TestingSystemPass<Test> {
    /**
     * Set by ServerAction and read by performDone, so the two must run in that order.
     */
    File archive;

    @Override
    protected boolean needsAnimation() {
        return true;
    }

    @Override
    protected boolean canStart(Object... args) throws Exception {
        // Stops the pass with a logged message when no test is selected.
        if (!server.db.tests.getUI().CheckCurrent(Log))
            return false;
        target = server.db.tests.getUI().getCurrent();
        return true;
    }

    @Override
    protected void ServerAction() throws Exception {
        Command(new ServerExchangeUnit_2021(ServerCode.DownloadTest, String.valueOf(target.id), null));
        archive = Utils.getTempFileName("test.zip");
        response.Unpack(archive);
    }

    @Override
    protected void performDone() throws Exception {
        // The folder name is built by getDateName from the test id, so the same test can be
        // downloaded again into a fresh folder.
        File dir = new File(ComponentsSet.visualiser.getWorkspace(), Utils_.getDateName("test_" + target.id));
        if (Global.mainModule.getPass(PassCode.UnzipFolderPass).Do(archive.getAbsolutePath(), dir.getAbsolutePath()))
            if (UI.Question("Тест " + Utils_.Brackets(target.description) + " успешно загружен. Открыть его")) {
                // The archive holds the folder of the test's code.
                File[] folders = dir.listFiles(File::isDirectory);
                // One subfolder means the archive held the code's folder, so that subfolder is
                // opened; any other count opens dir itself.
                Global.mainModule.getPass(PassCode.OpenCurrentProject).Do(((folders != null) && (folders.length == 1)) ? folders[0] : dir);
            }
    }
}
