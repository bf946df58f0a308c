/*
 * Holds the colours and one font per VisualiserFonts key that controls read from the theme. The
 * constructor fills the map, and font() builds 14-point Dialog fonts carrying a foreground colour
 * attribute. The tree fonts and the Menu font are plain Dialog fonts with no colour attribute, so
 * they draw in the component's own foreground.
 */
package Common.Visual.Themes;

import Common.Visual.Fonts.VisualiserFonts;

import java.awt.Color;
import java.awt.Font;
import java.awt.font.TextAttribute;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Light theme: colours of the controls and one font per VisualiserFonts constant. State fonts carry
 * their colour as a text attribute, so labels drawn with them take that colour.
 */
public class VisualiserTheme {

    /**
     * LinkedHashMap keeps the insertion order of the constructor; a key not put here makes get
     * return null.
     */
    public LinkedHashMap<VisualiserFonts, Font> Fonts = new LinkedHashMap<>();

    public Color foreground = Color.BLACK;
    public Color background = Color.WHITE;
    public Color table_background = Color.WHITE;
    public Color trees_background = Color.WHITE;
    /**
     * The light blue that tables and cell renderers use to mark selected rows.
     */
    public Color selection_background = new Color(184, 207, 229);

    public VisualiserTheme() {
        Fonts.put(VisualiserFonts.GoodState, font(Font.BOLD, new Color(0, 128, 0)));
        Fonts.put(VisualiserFonts.ReadyState, font(Font.PLAIN, new Color(0, 128, 0)));
        Fonts.put(VisualiserFonts.BadState, font(Font.BOLD, new Color(200, 0, 0)));
        Fonts.put(VisualiserFonts.Fatal, font(Font.BOLD | Font.ITALIC, new Color(128, 0, 0)));
        Fonts.put(VisualiserFonts.ProgressState, font(Font.ITALIC, new Color(200, 110, 0)));
        Fonts.put(VisualiserFonts.UnknownState, font(Font.PLAIN, Color.GRAY));
        // The hyperlink font adds an underline attribute on top of the blue foreground that font()
        // sets.
        Fonts.put(VisualiserFonts.Hyperlink, font(Font.PLAIN, Color.BLUE).deriveFont(
                Map.of(TextAttribute.UNDERLINE, TextAttribute.UNDERLINE_ON)));
        Fonts.put(VisualiserFonts.Disabled, font(Font.ITALIC, Color.LIGHT_GRAY));
        Fonts.put(VisualiserFonts.Distribution, font(Font.BOLD, new Color(110, 0, 160)));
        Fonts.put(VisualiserFonts.TreeItalic, new Font(Font.DIALOG, Font.ITALIC, 14));
        Fonts.put(VisualiserFonts.TreePlain, new Font(Font.DIALOG, Font.PLAIN, 14));
        Fonts.put(VisualiserFonts.TreeBold, new Font(Font.DIALOG, Font.BOLD, 14));
        Fonts.put(VisualiserFonts.TreeBoldItalic, new Font(Font.DIALOG, Font.BOLD | Font.ITALIC, 14));
        Fonts.put(VisualiserFonts.BlueState, font(Font.BOLD, new Color(0, 0, 200)));
        Fonts.put(VisualiserFonts.NewVersion, font(Font.BOLD | Font.ITALIC, new Color(0, 128, 0)));
        Fonts.put(VisualiserFonts.Menu, new Font(Font.DIALOG, Font.PLAIN, 14));
    }

    static Font font(int style, Color color) {
        // Example: font(Font.BOLD, Color.GRAY) gives a bold 14-point Dialog font whose text is
        // drawn gray wherever the foreground attribute is honoured.
        return new Font(Font.DIALOG, style, 14).deriveFont(Map.of(TextAttribute.FOREGROUND, color));
    }
}
