/*
 * Lists every state a task can be in and maps each one to a display label and a font for the
 * visual tables. isComplete splits the states into waiting or running and ended.
 */
package zalleRex.GlobalData.Tasks;

import Common.Visual.Fonts.VisualiserFonts;
import Common.Visual.StatusEnum;

/**
 * State of a compilation, run or testing task. The order is the sort order of tasks, and the names
 * are read back with valueOf from the remote planner's result files, so neither may change.
 */
public enum TaskState implements StatusEnum {
    Inactive,
    Queued,
    Running,
    Finished,
    Done,
    DoneWithErrors,
    Crushed,
    AbortedByTimeout,
    AbortedByUser,
    FailedToQueue,
    NoSuchTask,
    WrongTestFormat,
    InternalError,
    Canceled;

    /**
     * True once the task has ended, successfully or not; false while it waits or runs.
     */
    public boolean isComplete() {
        // Only the first three constants count as in progress, so any constant added later is
        // treated as complete unless it is listed here.
        switch (this) {
            case Inactive:
            case Queued:
            case Running:
                return false;
            default:
                return true;
        }
    }

    @Override
    public String getDescription() {
        // Every constant has a case, so the interface default below is reached only by a constant
        // added without one.
        switch (this) {
            case Inactive:
                return "неактивно";
            case Queued:
                return "в очереди";
            case Running:
                return "выполняется";
            case Finished:
                return "завершено";
            case Done:
                return "успешно";
            case DoneWithErrors:
                return "с ошибками";
            case Crushed:
                return "падение";
            case AbortedByTimeout:
                return "превышено время";
            case AbortedByUser:
                return "прервано";
            case FailedToQueue:
                return "не удалось поставить в очередь";
            case NoSuchTask:
                return "нет задачи";
            case WrongTestFormat:
                return "неверный формат теста";
            case InternalError:
                return "внутренняя ошибка";
            case Canceled:
                return "отменено";
        }
        return StatusEnum.super.getDescription();
    }

    @Override
    public VisualiserFonts getFont() {
        // Finished shares the good font with Done, and Crushed alone gets the fatal font; Inactive
        // falls to the interface default.
        switch (this) {
            case Done:
            case Finished:
                return VisualiserFonts.GoodState;
            case Queued:
            case Running:
                return VisualiserFonts.ProgressState;
            case Crushed:
                return VisualiserFonts.Fatal;
            case DoneWithErrors:
            case AbortedByTimeout:
            case AbortedByUser:
            case FailedToQueue:
            case NoSuchTask:
            case WrongTestFormat:
            case InternalError:
            case Canceled:
                return VisualiserFonts.BadState;
            default:
                return StatusEnum.super.getFont();
        }
    }
}
