/*
 * Holds a call from one function to another; FunctionsGraphUI draws these as edges, and the name
 * is matched against drawn vertices.
 */
package zalleRex.ProjectData.SapforData.Functions;

import zalleRex.ProjectData.SapforData.FileObject;

/**
 * A call of a function at a line of a project file.
 */
public class FuncCall extends FileObject {
    public String funcName = "";

    public FuncCall(String file_in, int line_in, String funcName_in) {
        super(file_in, line_in);
        funcName = funcName_in;
    }

    @Override
    public String toString() {
        return funcName + " : " + file + ", строка " + line;
    }
}
