/*
 * Shows a list-of-strings cell as its items joined by semicolons, in the theme's plain tree font
 * at 12 points.
 */
package Common.Visual.Tables;

import Common.MainModule_;
import Common.Visual.Fonts.VisualiserFonts;

import java.util.Vector;

import javax.swing.JTable;

public class RendererHiddenList extends RendererCell<Vector<String>> {

    @Override
    public Vector<String> Init(JTable table, Object value, int row, int column) {
        // The cell value must be a Vector of strings for this cast to succeed.
        return (Vector<String>) value;
    }

    @Override
    public void Display() {
        // For example ["a","b"] shows as "a;b", and an empty vector shows empty text.
        setText(String.join(";", value));
        setFont(MainModule_.instance.getUI().getTheme().Fonts.get(VisualiserFonts.TreePlain).deriveFont(12f));
    }
}
