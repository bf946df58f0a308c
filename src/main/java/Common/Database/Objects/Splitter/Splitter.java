/*
 * A stored record pairing a split pane's name with its divider position in pixels; the loader
 * builds it reflectively through the no-argument constructor.
 */
package Common.Database.Objects.Splitter;

import Common.Database.Objects.DBObject;

import com.sun.org.glassfish.gmbal.Description;

/**
 * The divider location of one split pane, keyed by the pane's field name.
 */
public class Splitter extends DBObject {
    @Description("PRIMARY KEY, UNIQUE") public String name = "";
    public int position = 0;

    public Splitter(){
    }

    public Splitter( String name_in, int position_in){
        name = name_in;
        position = position_in;
    }

    @Override public Object getPK(){ return name; }
}
