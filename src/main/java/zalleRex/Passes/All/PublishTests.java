/*
 * An abstract pass that turns a list of files into tests of one group and publishes them in a
 * single request. canStart runs the subclass's create-test pass once per file, collects each test
 * it produces and asks for confirmation with the count. ServerAction then sends the whole vector
 * as PublishObjects, and afterwards tests are resynchronized and the tests view is focused.
 */
package zalleRex.Passes.All;

import Common.Passes.Pass;
import Common.Utils.Utils_;
import Common.Visual.UI;

import zalleRex.Global;
import zalleRex.Passes.PassCode;
import zalleRex.Passes.Server.TestingSystemPass;
import zalleRex.Repository.Server.ServerCode;
import zalleRex.Repository.Server.ServerExchangeUnit_2021;
import zalleRex.TestingSystem.Common.Group.Group;
import zalleRex.TestingSystem.Common.Test.Test;

import java.io.File;
import java.util.Vector;

public abstract class PublishTests extends TestingSystemPass<Vector<Test>> {
    /**
     * Set from args[1] in canStart and named in the confirmation question.
     */
    protected Group group;

    @Override
    public String getButtonText() {
        return "";
    }

    @Override
    public String getIconPath() {
        return "/icons/AddFile.png";
    }

    @Override
    protected boolean needsAnimation() {
        return true;
    }

    @Override
    protected void ServerAction() throws Exception {
        // No text part; the collected test vector is the payload.
        Command(new ServerExchangeUnit_2021(ServerCode.PublishObjects, null, target));
    }

    @Override
    protected void performFinish() throws Exception {
        // Tests are synchronized only after the base finish step has run.
        super.performFinish();
        Global.mainModule.getPass(PassCode.SynchronizeTests).Do();
    }

    @Override
    protected void FocusResult() {
        Global.mainModule.getUI().getMainWindow().FocusTests();
    }

    /**
     * Subclasses pick the pass that builds one test from one file and group.
     */
    protected abstract PassCode getCreateTestCode();
    /**
     * Inserted into the "none found" log message; empty by default.
     */
    protected String getNoFilesMessage() { return ""; }

    @Override
    protected boolean canStart(Object... args) throws Exception {
        // args[0] is the file list and args[1] the group; both casts are unchecked.
        Vector<File> files = (Vector<File>) args[0];
        group = (Group) args[1];
        // A fresh vector on each run, so tests from an earlier run are not sent again.
        target = new Vector<>();

        if (files.isEmpty()) {
            Log.Writeln_("Не найдено " + getNoFilesMessage() + " для формирования тестов.");
            return false;
        }

        Pass createTestPass = Global.mainModule.getPass(getCreateTestCode());

        for (File file : files) {
            // Files whose test creation fails are skipped here; the created test is read from the
            // pass's target right after its Do succeeds.
            if (createTestPass.Do(file, group)) {
                target.add((Test) createTestPass.target);
            }
        }

        if (target.isEmpty()) {
            Log.Writeln_("Не удалось создать ни одного теста.");
            return false;
        }

        // The count is of created tests, not files: for example, 3 successes out of 5 files asks
        // about 3 tests.
        return UI.Question("В группу " + Utils_.Brackets(group.description) + "\n"
                + "будет добавлено " + target.size() + " тестов.\n"
                + "Продолжить");
    }
}
