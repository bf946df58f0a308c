/*
 * A stored usage counter for one pass. Inc changes only the count in memory; the row changes only
 * when the record is written through the database.
 */
package Common.Database.Objects.PassStats;

import Common.Database.Objects.DBObject;

import com.sun.org.glassfish.gmbal.Description;

/**
 * How often a pass was used; the key is the pass code's name.
 */
public class PassStats extends DBObject {
    @Description("PRIMARY KEY, UNIQUE") public String code = "";
    public int Usages = 0;

    public PassStats(){
    }

    public PassStats( String passName){
        code = passName;
    }

    public void Inc(){ Usages++; }

    @Override public Object getPK(){ return code; }
}
