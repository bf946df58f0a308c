/*
 * Popup menu on a JTable with one item that copies the selected cell's text;
 * CheckElementsVisibility captures that cell before the menu is shown.
 */
package Common.Visual.Menus;

import Common.Utils.Utils_;

import javax.swing.JTable;

public class TableMenu extends StyledPopupMenu {


    int row = -1, column = -1;
    Object target = null;

    JTable owner = null;

    VisualiserMenuItem mcopy;

    public TableMenu(JTable owner_in) {

        super();

        owner = owner_in;

        mcopy = new VisualiserMenuItem("Копировать текст текущей ячейки", "/icons/Editor/Copy.png");
        mcopy.addActionListener(e->{
            // A null cell value copies an empty string.
            Utils_.CopyToClipboard(target == null ? "" : target.toString());
        });
        add(mcopy);

    }

    @Override
    public void CheckElementsVisibility() {

        row = owner.getSelectedRow();
        column = owner.getSelectedColumn();

        // Unless both a row and a column are selected, the copy item is hidden and target keeps
        // its earlier value.
        if ((row >= 0) && (column >= 0)) {
            target = owner.getValueAt(row, column);
            mcopy.setVisible(true);
        } else
            mcopy.setVisible(false);

        super.CheckElementsVisibility();

    }
}
