/*
 * Status of a server SAPFOR build, shown through StatusEnum. isActive splits the four stages
 * before the end from the two final ones. getDescription gives the Russian label shown to users.
 * getFont picks the style: unknown for Queued, progress for the middle stages, and good or bad for
 * the two endings.
 */
package zalleRex.TestingSystem.SAPFOR.ServerSapfor;

import Common.Visual.Fonts.VisualiserFonts;
import Common.Visual.StatusEnum;

/**
 * Stages of one SAPFOR build on the testing server, in the order the planner passes them.
 */
public enum ServerSapforState implements StatusEnum {
    Queued,
    DVMRepositorySynchronization,
    SAPFORRepositorySynchronization,
    Compilation,
    Done,
    DoneWithErrors;

    /**
     * True while the build is queued or running.
     */
    public boolean isActive() {
        // Only Done and DoneWithErrors fall to default, so a constant added later counts as
        // finished unless it is listed here.
        switch (this) {
            case Queued:
            case DVMRepositorySynchronization:
            case SAPFORRepositorySynchronization:
            case Compilation:
                return true;
            default:
                return false;
        }
    }

    @Override
    public String getDescription() {
        switch (this) {
            case Queued:
                return "в очереди";
            case DVMRepositorySynchronization:
                return "синхронизация репозитория DVM";
            case SAPFORRepositorySynchronization:
                return "синхронизация репозитория SAPFOR";
            case Compilation:
                return "сборка";
            case Done:
                return "собрана";
            case DoneWithErrors:
                return "ошибки сборки";
        }
        // Reached only by a constant that has no case above, because this switch has no default
        // branch.
        return "?";
    }

    @Override
    public VisualiserFonts getFont() {
        switch (this) {
            case Queued:
                return VisualiserFonts.UnknownState;
            case Done:
                return VisualiserFonts.GoodState;
            case DoneWithErrors:
                return VisualiserFonts.BadState;
            default:
                // DVMRepositorySynchronization, SAPFORRepositorySynchronization and Compilation
                // share the progress style.
                return VisualiserFonts.ProgressState;
        }
    }
}
