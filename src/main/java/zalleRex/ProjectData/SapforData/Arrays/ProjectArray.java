/*
 * Holds one array reported by the distribution analysis: its declaration place, rank, distribution
 * flag and aligned template. The key built from unit and name links the array to its saved
 * distribution state, which ProjectArraysForm reads and writes when the user switches the array.
 * The constructor wraps file and line in a FileObjectWithMessages. template and dims stay empty
 * until something fills them.
 */
package zalleRex.ProjectData.SapforData.Arrays;

import Common.Database.Objects.DBObject;

import zalleRex.ProjectData.SapforData.FileObjectWithMessages;

/**
 * An array declared in a program unit of the project, as SAPFOR's distribution analysis found it:
 * its rank, whether it is distributed, and the template it is aligned with.
 */
public class ProjectArray extends DBObject {
    public String name;
    public String unit;
    public FileObjectWithMessages declaration;
    public int rank;
    public boolean distributed;
    /**
     * The template and, for each dimension, whether it is distributed ("1,0"); empty when the array
     * is not distributed.
     */
    public String template = "";
    public String dims = "";

    public ProjectArray(String name_in, String unit_in, String file_in, int line_in, int rank_in, boolean distributed_in) {
        name = name_in;
        unit = unit_in;
        declaration = new FileObjectWithMessages(file_in, line_in);
        rank = rank_in;
        distributed = distributed_in;
    }

    /**
     * The array's name in its program unit, unique in the project.
     */
    @Override
    public Object getPK() {
        // An array "a" in unit "main" gets the key "main.a", so arrays of the same name in
        // different units stay apart.
        return unit + "." + name;
    }

    @Override
    public String toString() {
        // With dims "1,0" and name "a" this gives "a(1,0)"; with empty dims it gives "a()".
        return name + "(" + dims + ")";
    }
}
