/*
 * Holds a function's declaration place, name and kind, plus the calls it makes. FunctionsGraphUI
 * colours a vertex by type and draws an edge for each call whose target is also drawn.
 */
package zalleRex.ProjectData.SapforData.Functions;

import zalleRex.Global;
import zalleRex.ProjectData.SapforData.FileObject;

import java.util.Vector;

/**
 * A function of the project: where it is declared and what kind it is.
 */
public class FuncInfo extends FileObject {
    public String funcName = "";
    /**
     * NotFound until a constructor sets the real kind.
     */
    public FunctionType type = FunctionType.NotFound;
    /**
     * The calls this function makes.
     */
    public Vector<FuncCall> calls = new Vector<>();

    public FuncInfo(String file_in, int line_in, String funcName_in, FunctionType type_in) {
        super(file_in, line_in);
        funcName = funcName_in;
        type = type_in;
    }

    /**
     * Opens the file of the declaration at its line.
     */
    public void Show(boolean focus) {
        // focus is passed straight through, so callers choose whether the editor takes focus.
        Global.mainModule.getUI().getMainWindow().getProjectWindow().GotoFile(file, line, focus);
    }

    @Override
    public String toString() {
        return funcName;
    }
}
