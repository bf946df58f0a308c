/*
 * Record with an integer key; the copy constructor and SynchronizeFields copy the selection flag
 * and id.
 */
package Common.Database.Objects;

import com.google.gson.annotations.Expose;
import com.sun.org.glassfish.gmbal.Description;

public class iDBObject extends DBObject {
    @Expose @Description("PRIMARY KEY,AUTOINCREMENT") public int id;

    public iDBObject(){
    }

    public iDBObject( iDBObject src ){
        SynchronizeFields( src);
    }

    @Override public Object getPK(){ return id; }
    /**
     * -1 is the empty foreign key for integer keys.
     */
    @Override public Object getEmptyFK(){ return -1; }

    @Override public void SynchronizeFields(DBObject src) {
        super.SynchronizeFields(src);
        // Throws ClassCastException if src is not an iDBObject.
        id = ((iDBObject)src).id;
    }
}
