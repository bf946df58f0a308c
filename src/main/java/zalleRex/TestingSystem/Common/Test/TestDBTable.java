/*
 * Table of tests, with the Swing form that shows them and two lookups that scan all loaded tests
 * of a group. One lookup finds a test by description, and the other picks which tests of a group
 * to run. Both walk Data in its iteration order, so the first match depends on that order.
 */
package zalleRex.TestingSystem.Common.Test;

import Common.Database.Tables.iDBTable;
import Common.Visual.DataSetControlForm;

import zalleRex.TestingSystem.Common.Group.Group;
import zalleRex.TestingSystem.Common.Test.UI.TestsForm;

import java.util.Vector;

import javax.swing.JPanel;

public class TestDBTable extends iDBTable<Test> {

    public TestDBTable() {
        super(Test.class);
    }

    @Override
    public String getSingleDescription() {
        return "тест";
    }

    @Override
    public String getPluralDescription() {
        return "тесты";
    }

    @Override
    protected DataSetControlForm createUI(JPanel mountPanel) {
        return new TestsForm(this, mountPanel);
    }

    /**
     * The first test of the group with exactly this description, or null.
     */
    public Test getTestByDescription(int group_id, String description) {
        // Matching is exact and case-sensitive, and among duplicate descriptions the one met first
        // in Data wins.
        for (Test test : Data.values())
            if (test.group_id == group_id && test.description.equals(description))
                return test;
        return null;
    }

    /**
     * The group's checked tests, or all of its tests when none of them is checked.
     */
    public Vector<Test> getSelectedGroupTests(Group group) {
        Vector<Test> selected = new Vector<>();
        Vector<Test> all = new Vector<>();
        for (Test test : Data.values())
            if (test.group_id == group.id) {
                all.add(test);
                if (test.isSelected()) selected.add(test);
            }
        // Example: if a group has tests 1, 2 and 3 and only 2 is checked, the result is [2]. If
        // none is checked, the result is [1, 2, 3]. A group with no tests gives an empty vector.
        return selected.isEmpty() ? all : selected;
    }
}
