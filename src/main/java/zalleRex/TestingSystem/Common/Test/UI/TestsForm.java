/*
 * Shows tests in a table with columns for description, dimension bounds and files, and limits rows
 * to the group currently selected in the group table. It builds a menu bar with the add and edit
 * submenus plus the download and delete passes, names DeleteTest as the delete pass, and opens a
 * new TestDialog from getDialog.
 */
package zalleRex.TestingSystem.Common.Test.UI;

import Common.Database.Tables.DataSet;
import Common.Passes.PassCode_;
import Common.Visual.DataSetControlForm;
import Common.Visual.Menus.DataMenuBar;
import Common.Visual.Tables.ColumnInfo;
import Common.Visual.Windows.Dialog.DBObjectDialog;

import zalleRex.Global;
import zalleRex.Passes.PassCode;
import zalleRex.TestingSystem.Common.Group.Group;
import zalleRex.TestingSystem.Common.Test.Test;

import javax.swing.JPanel;

public class TestsForm extends DataSetControlForm<Test> {
    public TestsForm(DataSet<?, Test> dataSource_in, JPanel mountPanel_in) {
        super(dataSource_in, mountPanel_in);
    }


    @Override
    protected void createColumns() {
        // Columns are added in this order, and each one reads a single value from the row's test;
        // the files column takes its text from getFilesForTable.
        AddColumns(
                new ColumnInfo<Test>("имя") {
                    @Override
                    public Object getFieldAt(Test object) {
                        return object.description;
                    }
                },
                new ColumnInfo<Test>("min_dim") {
                    @Override
                    public Object getFieldAt(Test object) {
                        return object.min_dim;
                    }
                },
                new ColumnInfo<Test>("max_dim") {
                    @Override
                    public Object getFieldAt(Test object) {
                        return object.max_dim;
                    }
                },
                new ColumnInfo<Test>("файлы") {
                    @Override
                    public Object getFieldAt(Test object) {
                        return object.getFilesForTable();
                    }
                });
    }

    @Override
    public PassCode_ getDeletePassCode() {
        return zalleRex.Passes.PassCode.DeleteTest;
    }

    @Override
    public DataMenuBar createMenuBar() {
        // The double braces make an anonymous DataMenuBar whose initializer adds the two submenus
        // and two passes, and its title is the data set's plural description.
        return new DataMenuBar(dataSource.getPluralDescription()) {{
            addMenus(new AddTestMenu(), new EditTestMenu());
            addPasses(PassCode.DownloadTest, PassCode.DeleteTest);
        }};
    }

    @Override
    public boolean isObjectVisible(Test object) {
        // A test is visible only if the base check passes and its group_id matches the current
        // group; because of the short-circuit, matchCurrentID is not called when the base check
        // already fails.
        return (super.isObjectVisible(object))&&
                Global.testingServer.db.getTable(Group.class).getUI().matchCurrentID(object.group_id);
    }

    @Override
    protected DBObjectDialog getDialog() {
        return new TestDialog();
    }
}
