/*
 * Replaces the local tests database file with the server's copy and clears cached visual data
 * built from the old one. ServerAction fetches the database bytes, disconnects the local database,
 * writes the bytes over its file and activates it again. showDone then redraws the tests and
 * testing windows.
 */
package zalleRex.Passes.All;

import Common.Utils.Utils_;

import zalleRex.Global;
import zalleRex.Passes.Server.TestingSystemPass;
import zalleRex.Repository.Server.ServerCode;
import zalleRex.Repository.Server.ServerExchangeUnit_2021;
import zalleRex.ServerObjectsCache.VisualCaches;
import zalleRex.TestingSystem.Common.TestsDatabase;
import zalleRex.TestingSystem.DVM.DVMConfiguration.DVMConfiguration;
import zalleRex.TestingSystem.DVM.DVMPackage.DVMPackage;
import zalleRex.TestingSystem.SAPFOR.SapforConfiguration.SapforConfiguration;
import zalleRex.TestingSystem.SAPFOR.SapforPackage.SapforPackage;

/**
 * Takes the testing server's database in place of the local copy: its groups, tests, settings,
 * configurations and packages.
 */
public class SynchronizeTests extends TestingSystemPass<Object> {
    @Override
    protected void ServerAction() throws Exception {
        Command(new ServerExchangeUnit_2021(ServerCode.ReceiveTestsDatabase));
        TestsDatabase db = server.db;
        // The database is disconnected before its file is overwritten and activated only
        // afterwards, so it reopens on the new bytes.
        db.Disconnect();
        Utils_.bytesToFile((byte[]) response.object, db.getFile());
        db.Activate();
        // Cached objects of these classes came from the old file, so their caches are cleared.
        for (Class<?> cached : new Class<?>[]{DVMConfiguration.class, SapforConfiguration.class, DVMPackage.class, SapforPackage.class})
            VisualCaches.ClearDataForClass(cached);
    }

    @Override
    protected void showDone() throws Exception {
        Global.mainModule.getUI().getMainWindow().getTestsWindow().ShowAll();
        Global.mainModule.getUI().getMainWindow().getTestingWindow().ShowAll();
    }
}
