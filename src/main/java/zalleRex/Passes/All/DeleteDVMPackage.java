package zalleRex.Passes.All;

import zalleRex.Global;
import zalleRex.Passes.Testing.DeleteTestingPackages;
import zalleRex.TestingSystem.DVM.DVMPackage.DVMPackage;

import java.io.File;

/**
 * Deletes DVM testing packages. Their local folders are looked up under
 * Global.DVMPackagesDirectory.
 */
public class DeleteDVMPackage extends DeleteTestingPackages<DVMPackage> {
    public DeleteDVMPackage() {
        super(DVMPackage.class);
    }

    @Override
    protected void showPreparation() throws Exception {
        super.showPreparation();
        /**
         * Очистим сравнение
         * todo: более точечно - удалять только то,
         * что связано с удаленными пакетами и серверами.
         */
        Global.mainModule.getUI().getMainWindow().getTestingWindow().DropTestRunTasksComparison();
    }

    /**
     * The base pass uses this folder to find the local package directories.
     */
    @Override
    protected File getPackagesHome() {
        return Global.DVMPackagesDirectory;
    }
}
