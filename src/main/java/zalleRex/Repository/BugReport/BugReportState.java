/*
 * Gives each bug report state its display font and label for status rendering.
 */
package zalleRex.Repository.BugReport;

import Common.Visual.Fonts.VisualiserFonts;
import Common.Visual.StatusEnum;

/**
 * A draft exists only in the local copy of its author; publishing makes it active.
 */
public enum BugReportState implements StatusEnum {
    draft, active;

    @Override
    public VisualiserFonts getFont() {
        // Each constant gets its own font, so draft and active rows look different.
        switch (this) {
            case draft:
                return VisualiserFonts.UnknownState;
            case active:
                return VisualiserFonts.ProgressState;
            default:
                return StatusEnum.super.getFont();
        }
    }

    @Override
    public String getDescription() {
        // Labels for the two states; the default branch keeps the interface's own description.
        switch (this) {
            case draft:
                return "черновик";
            case active:
                return "открыт";
            default:
                return StatusEnum.super.getDescription();
        }
    }
}
