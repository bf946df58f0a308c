/*
 * Sets the light colour scheme after the base theme constructor has run: black text on white for
 * controls, tables and trees, and a pale blue selection.
 */
package zalleRex.Visual.Syntax;

import Common.Visual.Themes.VisualiserTheme;

import java.awt.Color;

/**
 * The light theme of the application. The base class fills a font for every VisualiserFonts
 * constant; this theme sets the light colours of the controls.
 */
public class LightSPFEditorTheme extends VisualiserTheme {
	//======================================================================================
	public LightSPFEditorTheme() {
		super();
		// These assignments replace whatever colours super() left in the fields.
		foreground = Color.BLACK;
		background = Color.WHITE;
		table_background = Color.WHITE;
		trees_background = Color.WHITE;
		selection_background = new Color(184, 207, 229);
	}
	//======================================================================================
}
