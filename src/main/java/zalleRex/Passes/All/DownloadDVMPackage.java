/*
 * Downloads and shows the results of the currently selected DVM package by reusing the
 * multi-package download with a one-element id list. Only finished packages are accepted. A
 * package whose workspace already holds the LOADED marker is shown at once, without downloading.
 */
package zalleRex.Passes.All;

import zalleRex.Global;
import zalleRex.TestingSystem.DVM.DVMPackage.DVMPackage;

import java.io.File;
import java.util.Vector;

public class DownloadDVMPackage extends DownloadDVMPackages {
    DVMPackage dvmPackage;

    @Override
    public String getIconPath() {
        return "/icons/Comparsion.png";
    }

    @Override
    protected boolean canStart(Object... args) throws Exception {
        if (Global.testingServer.db.dvmPackages.getUI().CheckCurrent(Log)) {
            dvmPackage = Global.testingServer.db.dvmPackages.getUI().getCurrent();
            // Packages whose state is not done are rejected with a message.
            if (!dvmPackage.state.isDone()) {
                Log.Writeln_("Возможно скачать и отобразить задачи только завершённого пакета!");
                return false;
            }
            // DownloadDVMPackages writes LOADED after unpacking; when it exists, the package is
            // displayed and false stops the download.
            if ((new File(dvmPackage.getLocalWorkspace(), "LOADED")).exists()) {
                Global.mainModule.getUI().getMainWindow().getTestingWindow().ShowDVMPackage(dvmPackage);
                Global.testingServer.db.dvmRunTasks.ShowDVMPackage(dvmPackage);
                return false;
            }
            // The parent's canStart expects a Vector of package ids as its first argument.
            Vector<Integer> packages = new Vector<>();
            packages.add(dvmPackage.id);
            return super.canStart(packages);
        } else
            return false;
    }

    /**
     * Runs after a successful download to display the newly unpacked package in both the testing
     * window and the run-task table.
     */
    @Override
    protected void showDone() throws Exception {
        Global.mainModule.getUI().getMainWindow().getTestingWindow().ShowDVMPackage(dvmPackage);
        Global.testingServer.db.dvmRunTasks.ShowDVMPackage(dvmPackage);
    }
}
