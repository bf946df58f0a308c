/*
 * Builds a toolbar from a title label, a count label and pass buttons; the count label is kept so
 * its text can be replaced as the visible row count changes.
 */
package Common.Visual.Menus;

import Common.Database.Tables.DataSet;
import Common.Passes.PassCode_;
import Common.Visual.Controls.MenuBarButton;

import javax.swing.JLabel;

/**
 * The toolbar above a grid: the title, the count of visible rows, one button per pass and, for grids
 * with checkboxes, select all and unselect all buttons. DataSetControlForm appends the filters.
 */
public class DataMenuBar extends VisualiserMenuBar {

    public JLabel countLabel;
    /**
     * The data set of the form that mounted the bar last: one bar serves the forms of a data-set
     * class in turn, and its selection buttons act on this one.
     */
    public DataSet dataSet = null;

    public DataMenuBar(String title, PassCode_... passes) {
        addLabel(title + ": ");
        // Kept in countLabel so later code can replace its text; it starts at "0".
        countLabel = addLabel("0");
        addPasses(passes);
    }

    /**
     * The button lambdas read the dataSet field when clicked, not this argument, so they act on
     * whichever data set last mounted the bar.
     */
    public void createSelectionButtons(DataSet dataSet_in) {
        dataSet = dataSet_in;
        add(new MenuBarButton() {{
            setIcon("/Common/icons/SelectAll.png");
            setToolTipText("Выбрать всё");
            addActionListener(e -> dataSet.getUI().SelectAll(true));
        }});
        add(new MenuBarButton() {{
            setIcon("/Common/icons/UnselectAll.png");
            setToolTipText("Отменить всё");
            addActionListener(e -> dataSet.getUI().SelectAll(false));
        }});
    }
}
