/*
 * Table cell label that shows a hand cursor when the pointer is over it.
 */
package Common.Visual.Tables;

import java.awt.Cursor;

public class EditorCell extends StyledCellLabel {

    public EditorCell() {
        this.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    }
}
