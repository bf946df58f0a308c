/*
 * Fetches results for the given DVM package ids from the testing server and unpacks each into its
 * package's local workspace. canStart runs a nested testing-system pass that sends the id list and
 * stores the server's reply in packed_packages. For each package, the body then clears the
 * workspace, writes the results archive and JSON file, unzips the archive in place and writes a
 * LOADED marker holding the current date.
 */
package zalleRex.Passes.All;

import Common.Passes.Pass;
import Common.Utils.Utils_;

import zalleRex.Global;
import zalleRex.Passes.PassCode;
import zalleRex.Passes.Server.TestingSystemPass;
import zalleRex.Repository.Server.ServerCode;
import zalleRex.Repository.Server.ServerExchangeUnit_2021;
import zalleRex.TestingSystem.DVM.DVMPackage.DVMPackage;

import java.io.File;
import java.util.Date;
import java.util.Vector;

import javafx.util.Pair;

import org.apache.commons.io.FileUtils;

public class DownloadDVMPackages extends Pass<Vector<Integer>> {

    @Override
    public String getIconPath() {
        return "/icons/DownloadBugReport.png";
    }

    @Override
    public String getButtonText() {
        return "";
    }

    @Override
    protected boolean needsAnimation() {
        return true;
    }

    /**
     * Server reply: for each package id, a pair of results-archive bytes and JSON-file bytes.
     */
    Vector<Pair<Integer, Pair<byte[], byte[]>>> packed_packages;

    @Override
    protected boolean canStart(Object... args) throws Exception {
        target = (Vector<Integer>) args[0];
        // Cleared so that a failed request cannot leave packages from an earlier run for body.
        packed_packages = null;
        TestingSystemPass pass = new TestingSystemPass<Vector<Integer>>() {

            @Override
            protected boolean canStart(Object... args) throws Exception {
                target = (Vector<Integer>) args[0];
                return true;
            }

            @Override
            public String getDescription() {
                return "Получение пакетов";
            }

            @Override
            protected void ServerAction() throws Exception {
                // Sends the DownloadDVMPackages code with the id vector as payload; the anonymous
                // pass's target is the vector given to Do.
                Command(new ServerExchangeUnit_2021(ServerCode.DownloadDVMPackages, "", target));
                packed_packages = (Vector<Pair<Integer, Pair<byte[], byte[]>>>) response.object;
            }
        };
        // When the nested server exchange does not succeed, this pass does not start, and body
        // never reads packed_packages.
        if (!pass.Do(target))
            return false;
        return true;
    }

    @Override
    protected void body() throws Exception {
        ShowMessage1("Распаковка пакета");
        for (Pair<Integer, Pair<byte[], byte[]>> p : packed_packages) {
            // The returned id is looked up in the local dvmPackages table to find the workspace
            // and JSON file location.
            DVMPackage dvmPackage = Global.testingServer.db.dvmPackages.get(p.getKey());
            ShowMessage2(String.valueOf(dvmPackage.id));
            File workspace = dvmPackage.getLocalWorkspace();
            // The workspace is cleaned first so stale results are not mixed with the new ones.
            Utils_.CheckAndCleanDirectory(workspace);
            File results_zip = new File(workspace, "results.zip");
            File results_json = new File(workspace, "results");
            File loaded = new File(workspace, "LOADED");
            Pair<byte[], byte[]> packed_package = p.getValue();
            Utils_.bytesToFile(packed_package.getKey(), results_zip);
            Utils_.bytesToFile(packed_package.getValue(), dvmPackage.getJsonFile());
            // Unzips results.zip into the same workspace directory it was written to.
            Global.mainModule.getPass(PassCode.UnzipFolderPass).Do(results_zip.getAbsolutePath(),workspace.getAbsolutePath());
            // Written after unzipping; DownloadDVMPackage checks for this file to skip later
            // downloads.
            FileUtils.writeStringToFile(loaded, (new Date()).toString());
        }
    }
}
