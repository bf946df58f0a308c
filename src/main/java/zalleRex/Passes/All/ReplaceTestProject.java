/*
 * Replaces the code of the test selected in the testing server's tests table. canStart asks for a
 * folder, runs the CreateTestFromDirectory pass on it for the test's group, and takes the
 * resulting test as target with the old test's identifying fields copied over. ServerAction sends
 * that test with ReplaceTestCode, and performDone synchronizes the tests.
 */
package zalleRex.Passes.All;

import Common.Passes.Pass;
import Common.Visual.Windows.Dialog.VDirectoryChooser;

import zalleRex.Global;
import zalleRex.Passes.PassCode;
import zalleRex.Passes.Server.TestingSystemPass;
import zalleRex.Repository.Server.ServerCode;
import zalleRex.Repository.Server.ServerExchangeUnit_2021;
import zalleRex.TestingSystem.Common.Test.Test;
import zalleRex.TestingSystem.Common.TestsDatabase;
import zalleRex.Utils;

import java.io.File;

/**
 * Replaces the code of the current test with the contents of a chosen folder.
 */
public class ReplaceTestProject extends TestingSystemPass<Test> {
    @Override
    protected boolean canStart(Object... args) throws Exception {
        TestsDatabase db = server.db;
        if (!db.tests.getUI().CheckCurrent(Log))
            return false;
        Test test = db.tests.getUI().getCurrent();
        VDirectoryChooser directoryChooser = new VDirectoryChooser("Выбор домашней папки теста");
        Utils.RestoreSelectedDirectory(directoryChooser);
        File dir = directoryChooser.ShowDialog();
        if (dir == null) {
            Log.Writeln_("Папка не выбрана.");
            return false;
        }
        // The code is built as for a new test of the group, which then takes the test's place.
        Pass<Test> create = Global.mainModule.getPass(PassCode.CreateTestFromDirectory);
        // If the create pass returns false, this pass does not start and nothing is sent.
        if (!create.Do(dir, db.groups.get(test.group_id)))
            return false;
        target = create.target;
        // The old test's id, description and sender fields overwrite the new test's, so the test
        // that is sent names the same record and differs only in its code.
        target.id = test.id;
        target.description = test.description;
        target.sender_name = test.sender_name;
        target.sender_address = test.sender_address;
        return true;
    }

    @Override
    protected void ServerAction() throws Exception {
        Command(new ServerExchangeUnit_2021(ServerCode.ReplaceTestCode, "", target));
    }

    @Override
    protected void performDone() throws Exception {
        // A separate pass refreshes the tests after the server has received the new code.
        Global.mainModule.getPass(PassCode.SynchronizeTests).Do();
    }
}
