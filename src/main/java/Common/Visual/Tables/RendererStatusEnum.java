/*
 * Renders a StatusEnum cell by its description, in the theme font that the status names.
 */
package Common.Visual.Tables;

import Common.MainModule_;
import Common.Visual.StatusEnum;

import javax.swing.JTable;

/**
 * Shows a status with its own description and font.
 */
public class RendererStatusEnum extends RendererCell<StatusEnum> {

    @Override
    public StatusEnum Init(JTable table, Object value, int row, int column) {
        return (StatusEnum) value;
    }

    @Override
    public void Display() {
        setText(value.getDescription());
        // Set after RendererCell's default font so it overrides it; state fonts also carry the
        // text colour.
        setFont(MainModule_.instance.getUI().getTheme().Fonts.get(value.getFont()));
    }
}
