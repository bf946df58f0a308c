/*
 * Asks the testing server for a package's results, saves them to a temporary zip, and wipes the
 * local workspace. It then unzips the archive into the package's home directory and marks the
 * workspace as LOADED.
 */
package zalleRex.Passes.All;

import Common.Passes.PassException;
import Common.Utils.Utils_;

import zalleRex.Global;
import zalleRex.Passes.PassCode;
import zalleRex.Passes.Server.TestingSystemPass;
import zalleRex.Repository.Server.ServerCode;
import zalleRex.Repository.Server.ServerExchangeUnit_2021;
import zalleRex.TestingSystem.SAPFOR.SapforPackage.SapforPackage;
import zalleRex.Utils;

import org.apache.commons.io.FileUtils;

import java.io.File;

/**
 * Downloads the results of a SAPFOR package, Do(package), into its local workspace, which is
 * marked LOADED.
 */
public class DownloadSapforPackage extends TestingSystemPass<SapforPackage> {
    @Override
    protected boolean needsAnimation() {
        return true;
    }

    @Override
    protected int getTimeout() {
        return 0;
    }

    @Override
    protected boolean canStart(Object... args) throws Exception {
        target = (SapforPackage) args[0];
        return true;
    }

    @Override
    protected void ServerAction() throws Exception {
        Command(new ServerExchangeUnit_2021(ServerCode.DownloadSapforPackage, "", target.id));
        // The archive goes to a temporary file, not into the workspace that is cleaned next.
        File archive = Utils.getTempFileName("results.zip");
        response.Unpack(archive);
        // Cleaned before unzipping, so files from an earlier download do not mix with the new
        // ones.
        Utils_.CheckAndCleanDirectory(target.getLocalWorkspace());
        // The archive holds the workspace's folder itself.
        if (!Global.mainModule.getPass(PassCode.UnzipFolderPass).Do(archive.getAbsolutePath(), target.getHomeDirectory().getAbsolutePath()))
            throw new PassException("Не удалось распаковать результаты пакета " + target.id);
        // Written last, so the marker exists only after a successful unzip; a failure throws
        // before it.
        FileUtils.writeStringToFile(new File(target.getLocalWorkspace(), "LOADED"), "", "UTF-8");
    }
}
