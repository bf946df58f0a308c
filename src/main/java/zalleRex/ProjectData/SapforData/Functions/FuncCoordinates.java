/*
 * Holds one function's saved graph position as a database row keyed by the function name.
 */
package zalleRex.ProjectData.SapforData.Functions;

import Common.Database.Objects.DBObject;

import com.sun.org.glassfish.gmbal.Description;

/**
 * The saved position of a function's vertex in the functions graph.
 */
public class FuncCoordinates extends DBObject {
    @Description("PRIMARY KEY, UNIQUE")
    public String name = "";
    public double X = 0.0;
    public double Y = 0.0;

    public FuncCoordinates() {
    }

    @Override
    public Object getPK() {
        // The name alone is the key, so each function has at most one saved position.
        return name;
    }
}
