/*
 * Holds one loop: its first line from the base class, plus end line and nesting depth.
 */
package zalleRex.ProjectData.SapforData.Loops;

import zalleRex.ProjectData.SapforData.FileObjectWithMessages;

/**
 * A loop of a project file found by the loops graph analysis.
 */
public class Loop extends FileObjectWithMessages {

    /**
     * The line that closes the loop, and its depth among the loops around it (1 for an outermost
     * loop).
     */
    public int end;
    public int level;

    public Loop(String file_in, int line_in, int end_in, int level_in) {
        super(file_in, line_in);
        end = end_in;
        level = level_in;
    }

    @Override
    public String toString() {
        return "цикл в строке " + line;
    }
}
