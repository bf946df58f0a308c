/*
 * Enumerates the update status of a component and gives each status a display font and a Russian
 * description; only Undefined has no case of its own, so it takes the StatusEnum defaults.
 */
package zalleRex.Repository.Component;

import Common.Visual.Fonts.VisualiserFonts;
import Common.Visual.StatusEnum;

public enum ComponentState implements StatusEnum {
    Undefined, Actual, Needs_update, Not_found, Old_version, Needs_publish, Unknown_version;

    @Override
    public VisualiserFonts getFont() {
        // Missing, unknown-version and old-version components share the bad-state font, so all
        // three look alike in the status column.
        switch (this) {
        case Actual:
            return VisualiserFonts.GoodState;
        case Not_found:
        case Unknown_version:
        case Old_version:
            return VisualiserFonts.BadState;
        case Needs_update:
            return VisualiserFonts.ProgressState;
        case Needs_publish:
            return VisualiserFonts.BlueState;
        default:
            return StatusEnum.super.getFont();
        }
    }


    @Override
    public String getDescription() {
        // Undefined is the only value that reaches the default branch and uses the interface's
        // description.
        switch (this) {
        case Actual:
            return "актуален";
        case Not_found:
            return "не найден";
        case Needs_update:
            return "найдено обновление";
        case Old_version:
            return "устаревшая версия";
        case Unknown_version:
            return "не удалось определить версию";
        case Needs_publish:
            return "ожидает публикации";
        default:
            return StatusEnum.super.getDescription();
        }
    }
}
