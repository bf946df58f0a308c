/*
 * Fixes the key type to Integer, which the key cast in getMapByFKi relies on.
 */
package Common.Database.Tables;

import Common.Database.Objects.iDBObject;

/**
 * A table keyed by the auto-increment int id.
 */
public class iDBTable<D extends iDBObject> extends DBTable<Integer, D> {
    public iDBTable( Class<D> d_in ){
        super( Integer.class, d_in);
    }
}
