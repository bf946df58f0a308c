/*
 * Lists the kinds of component a components set can hold, as map keys in ComponentsSet, with a
 * Russian display label for some kinds.
 */
package zalleRex.Repository.Component;

import java.io.Serializable;

public enum ComponentType implements Serializable {
    Undefined, Visualiser, Visualizer_2, SapforOptions, ComparsionOptions, SapforWrapper, Sapfor_F, Sapfor_C, Instruction, PerformanceAnalyzer;


    /**
     * Only five types have a label; the others, such as Sapfor_C or SapforWrapper, show "?" in the
     * component column.
     */
    public String getDescription() {
        String res = "";
        switch (this) {
        case Visualiser:
            return "Визуализатор";
        case Sapfor_F:
            return "Sapfor (Fortran)";
        case Visualizer_2:
            return "Сервер";
        case Instruction:
            return "Инструкция";
        case PerformanceAnalyzer:
            return "Анализатор DVM статистик";
        default:
            return "?";
        }
    }

}
