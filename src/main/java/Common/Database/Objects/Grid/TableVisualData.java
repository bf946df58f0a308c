/*
 * A stored record holding one grid's column widths as a single string, keyed by name; the loader
 * builds it reflectively through the no-argument constructor.
 */
package Common.Database.Objects.Grid;

import Common.Database.Objects.DBObject;

import com.sun.org.glassfish.gmbal.Description;

/**
 * The column widths of one grid, joined with "|", keyed by the grid's record class name.
 */
public class TableVisualData extends DBObject {
    @Description("PRIMARY KEY, UNIQUE") public String name = "";
    public String sizes = "";

    public TableVisualData(){
    }

    public TableVisualData( String name_in){
        name = name_in;
    }

    @Override public Object getPK(){ return name; }
}
