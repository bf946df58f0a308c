/*
 * A text-area renderer that joins the cell's strings with line breaks and sets font and colours on
 * every call, because one instance draws every cell.
 */
package Common.Visual.Tables;

import Common.MainModule_;
import Common.Visual.Fonts.VisualiserFonts;

import java.awt.Component;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.table.TableCellRenderer;

/**
 * Shows a Vector of Strings one element per line. DataTable.CorrectSizes grows the row to fit.
 */
public class RendererMultiline extends JTextArea implements TableCellRenderer {

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        setFont(MainModule_.instance.getUI().getTheme().Fonts.get(VisualiserFonts.TreePlain));
        setForeground(MainModule_.instance.getUI().getTheme().foreground);
        // Both background cases are set each time, or a selected row's colour would carry over to
        // the next cell.
        setBackground(isSelected ? MainModule_.instance.getUI().getTheme().selection_background : MainModule_.instance.getUI().getTheme().table_background);
        // Example: ["a", "b"] gives two lines, so the preferred height grows to two lines, which
        // CorrectSizes reads.
        setText(String.join("\n", (Vector<String>) value));
        return this;
    }
}
