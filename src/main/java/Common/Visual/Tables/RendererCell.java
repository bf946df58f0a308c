/*
 * A template for label renderers: each call asks Init for the value to show, resets font and theme
 * colours, marks a selected row, then calls Display. One instance draws every cell, so each call
 * must set all the state it shows.
 */
package Common.Visual.Tables;

import Common.MainModule_;
import Common.Visual.Fonts.VisualiserFonts;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * A themed label renderer. Init picks the value to draw, Display draws it.
 */
public abstract class RendererCell<T> extends StyledCellLabel implements TableCellRenderer {

    public T value;

    public abstract T Init(JTable table, Object value, int row, int column);

    public abstract void Display();

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value_in, boolean isSelected, boolean hasFocus, int row, int column) {
        value = Init(table, value_in, row, column);
        setFont(MainModule_.instance.getUI().getTheme().Fonts.get(VisualiserFonts.TreePlain));
        applyTheme();
        // Applied after applyTheme so the selection colour overrides the theme background.
        if (isSelected) setBackground(MainModule_.instance.getUI().getTheme().selection_background);
        Display();
        return this;
    }
}
