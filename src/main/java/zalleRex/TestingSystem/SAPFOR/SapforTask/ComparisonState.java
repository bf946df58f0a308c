/*
 * A three-way outcome of comparing two tasks, giving each value a Russian label and a font: the
 * good font for Match, the bad font for NotMatch and the unknown font for Unknown.
 */
package zalleRex.TestingSystem.SAPFOR.SapforTask;

import Common.Visual.Fonts.VisualiserFonts;
import Common.Visual.StatusEnum;

public enum ComparisonState implements StatusEnum {
    Unknown, NotMatch, Match;

    @Override
    public String getDescription() {
        switch (this) {
            case Unknown:
                return "неизвестно";
            case Match:
                return "совпадений";
            case NotMatch:
                return "различий";
            // Every constant has its own case, so the default branches are reached only by a
            // constant added without one.
            default:
                return "?";
        }
    }

    @Override
    public VisualiserFonts getFont() {
        switch (this) {
            case Unknown:
                return VisualiserFonts.UnknownState;
            case Match:
                return VisualiserFonts.GoodState;
            case NotMatch:
                return VisualiserFonts.BadState;
            default:
                return StatusEnum.super.getFont();
        }
    }
}
