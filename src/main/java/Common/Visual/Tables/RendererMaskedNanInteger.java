/*
 * Casts the cell value to Number, so any numeric type is accepted.
 */
package Common.Visual.Tables;

import javax.swing.JTable;

/**
 * Shows a whole number, or "?" for the unknown value -1.
 */
public class RendererMaskedNanInteger extends RendererCell<Number> {

    @Override
    public Number Init(JTable table, Object value, int row, int column) {
        return (Number) value;
    }

    @Override
    public void Display() {
        // longValue makes -1 match as Integer or Long alike; e.g. 7 shows "7".
        setText(value.longValue() == -1 ? "?" : value.toString());
    }
}
