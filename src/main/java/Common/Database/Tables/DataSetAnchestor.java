/*
 * Base for data sets: named column definitions plus a foreign-key dependency map, empty by
 * default.
 */
package Common.Database.Tables;

import Common.Database.Objects.DBObject;

import java.util.LinkedHashMap;

public abstract class DataSetAnchestor {
    public LinkedHashMap<String, DBTableColumn> columns = new LinkedHashMap<>();

    public LinkedHashMap<Class<? extends DBObject>, FKBehaviour> getFKDependencies() {
        return new LinkedHashMap<>();
    }
}
