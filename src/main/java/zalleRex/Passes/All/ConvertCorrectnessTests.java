/*
 * Lets an administrator have the testing server refresh the DVM correctness and performance tests
 * for the selected server SAPFOR. canStart needs admin rights, a current server SAPFOR and a
 * confirmed warning; preparation closes the open project; ServerAction sends the RefreshDVMTests
 * command; finish then runs SynchronizeTests.
 */
package zalleRex.Passes.All;

import Common.Visual.UI;

import zalleRex.Current;
import zalleRex.Global;
import zalleRex.Passes.PassCode;
import zalleRex.Passes.Server.TestingSystemPass;
import zalleRex.Repository.Server.ServerCode;
import zalleRex.Repository.Server.ServerExchangeUnit_2021;

import java.io.File;

public class ConvertCorrectnessTests extends TestingSystemPass<File> {

    @Override
    public String getIconPath() {
        return "/icons/DownloadAll.png";
    }

    @Override
    public String getButtonText() {
        return "";
    }

    @Override
    protected int getTimeout() {
        return 0;
    }


    @Override
    protected boolean canStart(Object... args) throws Exception {
        // Non-admins are refused before any selection is checked or any warning is shown.
        if (!Global.mainModule.getAccount().isAdmin()) {
            Log.Writeln_("Вы не являетесь администратором");
            return false;
        }

        if ( !Global.testingServer.db.serverSapfors.getUI().CheckCurrent(Log)) return false;

        return UI.Warning("Загрузить полный пакет DVM тестов на корректность и производительность.");
    }

    @Override
    protected boolean needsAnimation() {
        return true;
    }

    @Override
    protected void performPreparation() throws Exception {
        // After the project is closed, the current root and version are also set to null.
        Global.mainModule.getPass(PassCode.CloseCurrentProject).Do();

        Global.mainModule.set(Current.Root, null);
        Global.mainModule.set(Current.Version, null);

    }

    @Override
    protected void showPreparation() throws Exception {
        Global.mainModule.getUI().getTestingMenuBar().ShowAutoCheckTesting();
    }

    @Override
    protected void ServerAction() throws Exception {
        // The command carries the current server SAPFOR's id as text, together with the account.
        Command(new ServerExchangeUnit_2021(ServerCode.RefreshDVMTests,
                String.valueOf(Global.testingServer.db.serverSapfors.getUI().getCurrent().id),
                Global.mainModule.getAccount()));
    }

    @Override
    protected void performFinish() throws Exception {
        // The base finish runs before the local tests are synchronized.
        super.performFinish();
        Global.mainModule.getPass(PassCode.SynchronizeTests).Do();
    }
}
