package zalleRex.ProjectData.SapforData.Loops;

import zalleRex.ProjectData.SapforData.FileObjectWithMessages;

/**
 * A loop of a project file found by the loops graph analysis.
 */
public class Loop extends FileObjectWithMessages {

    public Loop(String file_in, int line_in) {
        super(file_in, line_in);
    }
}
