/*
 * Status values give a description, which defaults to toString, and a display font, which defaults
 * to UnknownState.
 */
package Common.Visual;

import Common.Visual.Fonts.VisualiserFonts;

public interface StatusEnum {

    default String getDescription() {
        return toString();
    }

    default VisualiserFonts getFont(){
        return VisualiserFonts.UnknownState;
    };
}
