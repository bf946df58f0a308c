/*
 * A JTable base that themes itself, installs a popup menu and sizes rows and columns to their
 * content. The constructor calls the overridable CreateMenu and Init before CorrectSizes, so
 * renderers set by a subclass are in place when sizes are measured. SelectRowByPK finds a row by
 * scanning column 0.
 */
package Common.Visual.Tables;

import Common.MainModule_;
import Common.Visual.DataControl;
import Common.Visual.Fonts.VisualiserFonts;
import Common.Visual.Menus.TableMenu;
import Common.Visual.Tables.Grid.GridAnchestor;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * A themed single-selection table whose rows are database objects. Column 0 holds the primary key.
 */
public abstract class DataTable extends JTable implements DataControl {

    public DataTable(GridAnchestor model) {
        super(model);
        setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        setFont(MainModule_.instance.getUI().getTheme().Fonts.get(VisualiserFonts.TreePlain));
        setBackground(MainModule_.instance.getUI().getTheme().table_background);
        setForeground(MainModule_.instance.getUI().getTheme().foreground);
        setSelectionBackground(MainModule_.instance.getUI().getTheme().selection_background);
        // CreateMenu and Init run from this constructor, before subclass field initialisers, so
        // overrides must not rely on subclass fields.
        setComponentPopupMenu(CreateMenu());
        Init();
        // Measures with the renderers Init has just installed; with no rows only the headers set
        // column widths.
        CorrectSizes();
    }

    public TableMenu CreateMenu() {
        return new TableMenu(this);
    }

    /**
     * Sets renderers, editors and column limits. Runs once, from the constructor.
     */
    public void Init() {
    }

    @Override
    public void SelectRowByPK(Object pk) {
        for (int row = 0; row < getRowCount(); row++) {
            // Compares through the cell value's equals, so column 0 needs non-null values; the
            // first match wins, and with no match the selection is left unchanged.
            if (getValueAt(row, 0).equals(pk)) {
                setRowSelectionInterval(row, row);
                // includeSpacing true takes in the gap between cells, so the whole row is scrolled
                // into view.
                scrollRectToVisible(getCellRect(row, 0, true));
                return;
            }
        }
    }

    /**
     * Fits each column to its header and its widest cell.
     */
    public void CorrectColumnsSizes() {
        for (int col = 0; col < getColumnCount(); col++) {
            TableColumn column = getColumnModel().getColumn(col);
            TableCellRenderer header = column.getHeaderRenderer() != null ? column.getHeaderRenderer() : getTableHeader().getDefaultRenderer();
            // Row -1 is the header convention for renderers, so the header renderer measures the
            // header value rather than a data cell.
            int width = header.getTableCellRendererComponent(this, column.getHeaderValue(), false, false, -1, col).getPreferredSize().width;
            for (int row = 0; row < getRowCount(); row++)
                width = Math.max(width, prepareRenderer(getCellRenderer(row, col), row, col).getPreferredSize().width);
            // Adds 10 pixels of padding; e.g. a widest cell of 80 gives a preferred width of 90.
            column.setPreferredWidth(width + 10);
        }
    }

    /**
     * Makes each row as high as its tallest cell (multi-line cells), then fits the columns.
     */
    public void CorrectSizes() {
        for (int row = 0; row < getRowCount(); row++) {
            // Starting from the table's default row height means rows never shrink below it.
            int height = getRowHeight();
            for (int col = 0; col < getColumnCount(); col++)
                height = Math.max(height, prepareRenderer(getCellRenderer(row, col), row, col).getPreferredSize().height);
            // Set only on change, because each setRowHeight makes the table revalidate and
            // repaint.
            if (getRowHeight(row) != height) setRowHeight(row, height);
        }
        CorrectColumnsSizes();
    }
}
