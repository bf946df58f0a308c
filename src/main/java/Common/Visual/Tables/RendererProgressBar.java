/*
 * One progress bar draws every cell; its default range of 0 to 100 makes the number the shown
 * percentage.
 */
package Common.Visual.Tables;

import java.awt.Component;

import javax.swing.JProgressBar;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * Shows a percentage from 0 to 100 as a progress bar.
 */
public class RendererProgressBar extends JProgressBar implements TableCellRenderer {

    public RendererProgressBar() {
        // Paints the percentage text on the bar, e.g. "42%".
        setStringPainted(true);
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        // intValue truncates fractions, e.g. 42.9 shows as 42.
        setValue(((Number) value).intValue());
        return this;
    }
}
