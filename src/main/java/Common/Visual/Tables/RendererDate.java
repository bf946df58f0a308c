/*
 * Unboxes a Long cell value and formats it through Utils_.print_date as a Date.
 */
package Common.Visual.Tables;

import Common.Utils.Utils_;

import java.util.Date;

import javax.swing.JTable;

/**
 * Shows epoch milliseconds as a date. 0 means no date and shows blank.
 */
public class RendererDate extends RendererCell<Long> {

    @Override
    public Long Init(JTable table, Object value, int row, int column) {
        return (Long) value;
    }

    @Override
    public void Display() {
        setText(value == 0 ? "" : Utils_.print_date(new Date(value)));
    }
}
