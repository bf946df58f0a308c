/*
 * Names the four SAPFOR output streams a version comparison pane can show, each with a Russian
 * caption from getDescription, which returns "?" for any constant not in the switch.
 */
package zalleRex.Visual.Windows;

public enum SapforVersionComparisonState {
    CompilationOutput, CompilationErrors, RunOutput, RunErrors;
    public String getDescription(){
        switch (this){
            case CompilationOutput: return "Поток вывода парсера";
            case CompilationErrors: return "Поток ошибок парсера";
            case RunOutput: return "Поток вывода преобразования";
            case RunErrors: return "Поток ошибок преобразования";
        }
        return "?";
    }
}
