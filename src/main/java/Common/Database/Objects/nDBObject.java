/*
 * Record keyed by a string id, which starts empty and can be generated from the lowercased class
 * name.
 */
package Common.Database.Objects;

import Common.Utils.Utils_;

import com.sun.org.glassfish.gmbal.Description;

abstract public class nDBObject extends DBObject {
    @Description("PRIMARY KEY, UNIQUE") public String id = "";

    public nDBObject( nDBObject src ){
        SynchronizeFields( src);
    }

    public nDBObject(){
    }

    @Override public Object getPK(){ return id; }
    /**
     * An empty string is the empty foreign key for string keys.
     */
    @Override public Object getEmptyFK(){ return ""; }

    public void genName(){ id = Utils_.getDateName( getClass().getSimpleName().toLowerCase()); }

    @Override public void SynchronizeFields(DBObject src) {
        super.SynchronizeFields(src);
        // Throws ClassCastException if src is not an nDBObject.
        id = ((nDBObject)src).id;
    }
}
