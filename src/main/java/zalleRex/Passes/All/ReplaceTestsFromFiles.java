/*
 * Lets the user pick files and replaces, in one command, the code of the matching tests in the
 * selected group on the testing server. canStart builds the whole list first: each entry is made
 * by the CreateTestFromFile pass and gets the id and sender of the test it replaces. A missing
 * match or a failed creation stops the pass before anything is sent. ServerAction sends the list
 * with ReplaceTestsCodes, and performDone synchronizes the tests.
 */
package zalleRex.Passes.All;

import Common.Passes.Pass;
import Common.Utils.Utils_;
import Common.Visual.Windows.Dialog.VFileChooser;

import zalleRex.Global;
import zalleRex.Passes.PassCode;
import zalleRex.Passes.Server.TestingSystemPass;
import zalleRex.Repository.Server.ServerCode;
import zalleRex.Repository.Server.ServerExchangeUnit_2021;
import zalleRex.TestingSystem.Common.Group.Group;
import zalleRex.TestingSystem.Common.Test.Test;
import zalleRex.TestingSystem.Common.TestsDatabase;
import zalleRex.Utils;

import java.io.File;
import java.util.Vector;

/**
 * Replaces the code of the current group's tests with chosen files, matched by name: a file
 * replaces the test named as the file without its extension.
 */
public class ReplaceTestsFromFiles extends TestingSystemPass<Vector<Test>> {
    VFileChooser fileChooser = new VFileChooser("Выберите файлы для замены кода тестов");

    @Override
    protected boolean canStart(Object... args) throws Exception {
        TestsDatabase db = server.db;
        if (!db.groups.getUI().CheckCurrent(Log))
            return false;
        Group group = db.groups.getUI().getCurrent();
        Utils.RestoreSelectedDirectory(fileChooser);
        Vector<File> files = fileChooser.ShowMultiDialog();
        // ShowMultiDialog is used as returning an empty vector, not null, when nothing is picked.
        if (files.isEmpty()) {
            Log.Writeln_("Не выбрано ни одного файла.");
            return false;
        }
        target = new Vector<>();
        Pass<Test> create = Global.mainModule.getPass(PassCode.CreateTestFromFile);
        for (File file : files) {
            // Tests are matched by description within the group, so a file named loop.f looks for
            // the test described as loop.
            Test test = db.tests.getTestByDescription(group.id, Utils_.getNameWithoutExtension(file.getName()));
            if (test == null) {
                Log.Writeln_("В группе " + Utils_.Brackets(group.description) + " нет теста " + Utils_.Brackets(Utils_.getNameWithoutExtension(file.getName())));
                return false;
            }
            // The same create pass object serves every file, so its target is read right after
            // each run, before the next Do replaces it.
            if (!create.Do(file, group))
                return false;
            Test code = create.target;
            // Only the id and sender fields are copied over; the description stays as
            // CreateTestFromFile made it.
            code.id = test.id;
            code.sender_name = test.sender_name;
            code.sender_address = test.sender_address;
            // If a later file fails, the tests already collected here are never sent, because
            // canStart returns false.
            target.add(code);
        }
        return true;
    }

    @Override
    protected void ServerAction() throws Exception {
        Command(new ServerExchangeUnit_2021(ServerCode.ReplaceTestsCodes, "", target));
    }

    @Override
    protected void performDone() throws Exception {
        Global.mainModule.getPass(PassCode.SynchronizeTests).Do();
    }
}
