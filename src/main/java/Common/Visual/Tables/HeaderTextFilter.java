/*
 * Filters a data set's rows with a case-insensitive substring match on one column, typed into a
 * text popup opened from that column's header. Mount must be called with the table to install the
 * header renderer, the popup and the header click listener. Each edit stores the lower-cased text
 * and asks the data set's UI to show itself again. Validate checks one row object against the
 * stored value, and the header shows the column name followed by the current filter.
 */
package Common.Visual.Tables;

import Common.Database.Objects.DBObject;
import Common.Database.Tables.DataSet;
import Common.Utils.Utils_;
import Common.Visual.DBObjectFilter_;
import Common.Visual.TextField.StyledTextField;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.border.MatteBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class HeaderTextFilter<D extends DBObject> implements DBObjectFilter_<D> {

    DataSet dataSet = null;
    int columnIndex = -1;
    JTextField textField = null;
    JPopupMenu popup = null;
    /**
     * Always stored in lower case by setFilterValue, so Validate only needs to lower-case the
     * field side.
     */
    private String filterValue = "";
    /**
     * Pixels by which the popup is moved right of the header cell and made narrower than it.
     */
    private int offset = 0;

    public HeaderTextFilter(DataSet dataSet_in, int columnIndex_in, int offset_in) {
        dataSet = dataSet_in;
        columnIndex = columnIndex_in;
        offset = offset_in;
    }

    @Override
    public boolean Validate(D object) {
        Object field = dataSet.getUI().getColumnInfo(columnIndex).getFieldAt(object);
        // Non-string fields never match, even with an empty filter. For strings an empty filter
        // matches every row, and the filter "ab" matches "CAB" because both sides are lower case.
        return (field instanceof String) && (field.toString().toLowerCase().contains(filterValue));
    }

    public void Mount(DataTable control) {

        popup = new JPopupMenu() {{
            setBorder(new MatteBorder(0, 1, 1, 1, Color.DARK_GRAY));
        }};

        textField = new StyledTextField() {{
            setBorder(null);
            // Pressing Enter closes the popup and repaints the header so it shows the new filter
            // text.
            addActionListener(e -> {
                popup.setVisible(false);
                control.getTableHeader().repaint();
            });
            getDocument().addDocumentListener(new DocumentListener() {
                @Override
                public void insertUpdate(DocumentEvent e) {
                    // Each insertion or removal refilters at once; changedUpdate stays empty
                    // because plain-text documents fire it only for attribute changes.
                    setFilterValue(getText());
                    dataSet.getUI().Show();
                }

                @Override
                public void removeUpdate(DocumentEvent e) {
                    setFilterValue(getText());
                    dataSet.getUI().Show();
                }

                @Override
                public void changedUpdate(DocumentEvent e) {

                }
            });
        }};
        popup.add(textField);

        // The renderer ignores the header value and builds a new label on each paint, reading the
        // column name and the current filter at that moment.
        control.getColumnModel().getColumn(columnIndex).setHeaderRenderer((table, value, isSelected, hasFocus, row, column) -> new JLabel() {{
            setIcon(Utils_.getIcon("/Common/icons/Filter.png"));

            setForeground(control.getTableHeader().getForeground());
            setBackground(control.getTableHeader().getBackground());
            setFont(control.getTableHeader().getFont());
            setBorder(new MatteBorder(0, 0, 1, 1, Color.DARK_GRAY));
            setText(dataSet.getUI().getColumnInfo(columnIndex).getName() + " : " + getFilterValue());
        }});

        control.getTableHeader().addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent event) {
                if (event.getClickCount() == 1) {
                    int index = control.getTableHeader().columnAtPoint(event.getPoint());
                    if (columnIndex == index) {

                        Rectangle rect = control.getTableHeader().getHeaderRect(columnIndex);

                        // For a header cell 120 wide and 25 high with offset 20, the popup is 100
                        // by 24 and is placed at x+20.
                        Dimension d = new Dimension(rect.width - offset, rect.height - 1);
                        popup.setPreferredSize(d);
                        popup.setMaximumSize(d);
                        popup.show(control.getTableHeader(), rect.x + offset, 0);
                        // Setting the text after showing fires document events that refilter and
                        // end on the same value; selectAll lets typing replace the old filter.
                        textField.setText(getFilterValue());
                        textField.requestFocusInWindow();
                        textField.selectAll();

                    }
                }
            }
        });
    }

    public String getFilterValue() {
        return filterValue;
    }

    public void setFilterValue(String filterValue_in) {
        filterValue = filterValue_in.toLowerCase();
    }
}
