/*
 * Lists the task texts a comparison pane can switch between and gives each one the Russian tooltip
 * shown on its toolbar button.
 */
package zalleRex.Visual.Windows;

/**
 * The texts of a task a TasksComparisonForm can show: build and run streams, and the DVM
 * statistics. getDescription supplies the button tooltips.
 */
public enum TasksComparisonState {
    CompilationOutput, CompilationErrors, RunOutput, RunErrors, Sts;

    public String getDescription() {
        switch (this) {
            case CompilationOutput:
                return "Поток вывода компиляции";
            case CompilationErrors:
                return "Поток ошибок компиляции";
            case RunOutput:
                return "Поток вывода запуска";
            case RunErrors:
                return "Поток ошибок запуска";
            case Sts:
                return "Статистика DVM";
        }
        // Not reached by the current constants, each of which returns inside the switch.
        return "?";
    }
}
