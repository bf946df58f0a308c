/*
 * Derives the SQL columns once, in the constructor, from the record class's public instance
 * fields, in the order getFields returns them. It also keeps a back reference to its Database for
 * writes made from the table. The primary key is the first column flagged PRIMARY KEY; when there
 * is none, getPKName returns an empty string.
 */
package Common.Database.Tables;

import Common.Database.Database;
import Common.Database.Objects.DBObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * A DataSet whose rows live in the database table getName(). Its columns are the public non-static
 * fields of the record class, except those marked @Description("IGNORE").
 */
public class DBTable<K, D extends DBObject> extends DataSet<K, D> {
    private Database db = null;

    public DBTable( Class<K> k_in, Class<D> d_in ){
        super( k_in, d_in);
        for( Field field: d_in.getFields())
            if( !Modifier.isStatic( field.getModifiers())){
                DBTableColumn column = new DBTableColumn( field);
                if( !column.ignore) columns.put( column.name, column);
            }
    }

    public Database getDb(){ return db; }
    public void setDb( Database db_in ){ db = db_in; }

    public DBTableColumn getPKColumn(){
        return columns.values().stream().filter( c -> c.primaryKey).findFirst().orElse( null);
    }

    @Override public String getPKName(){
        DBTableColumn pk = getPKColumn();
        return pk == null ? "" : pk.name;
    }
}
