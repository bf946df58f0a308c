/*
 * Describes one column of a record field. The constructor fixes the SQL type from the Java type
 * and parses the annotation's comma-separated flags, getDefinition turns them back into DDL, and
 * getValue and setValue convert between field values and what JDBC reads and writes. Enums are
 * stored by name and booleans as 0 or 1, so both round-trip through setValue.
 */
package Common.Database.Tables;

import Common.Database.Objects.DBObject;

import com.sun.org.glassfish.gmbal.Description;

import java.lang.reflect.Field;

/**
 * One column of a DBTable: a public field of the record class, with the flags of its @Description,
 * e.g. "PRIMARY KEY,AUTOINCREMENT" or "DEFAULT ''".
 */
public class DBTableColumn {
    public String name;
    public Field field;
    public String type;
    public boolean primaryKey = false;
    public boolean autoincrement = false;
    public boolean unique = false;
    public boolean notNull = false;
    public boolean ignore = false;
    public String defaultValue = null;

    public DBTableColumn( Field field_in ){
        field = field_in;
        name = field.getName();
        Class<?> t = field.getType();
        // int, long and boolean become INTEGER, double and float become REAL, and everything else,
        // including Integer, enums and String, becomes TEXT.
        type = (t == int.class || t == long.class || t == boolean.class) ? "INTEGER" :
                (t == double.class || t == float.class) ? "REAL" : "TEXT";
        Description description = field.getAnnotation( Description.class);
        if( description != null)
            for( String flag: description.value().split( ",")){
                String f = flag.trim().toUpperCase();
                if( f.equals( "IGNORE")) ignore = true;
                else if( f.equals( "PRIMARY KEY")) primaryKey = true;
                else if( f.equals( "AUTOINCREMENT")) autoincrement = true;
                else if( f.equals( "UNIQUE")) unique = true;
                else if( f.equals( "NOT NULL")) notNull = true;
                else if( f.startsWith( "DEFAULT")) defaultValue = flag.trim().substring( "DEFAULT".length()).trim();
            }
    }

    public String QName(){ return "\"" + name + "\""; }

    /**
     * The column's part of CREATE TABLE; ADD COLUMN takes only its type and default.
     */
    public String getDefinition( boolean added ){
        // A primary autoincrement int field id gives "id" INTEGER PRIMARY KEY AUTOINCREMENT.
        String res = QName() + " " + type;
        if( !added ){
            if( primaryKey) res += " PRIMARY KEY";
            if( autoincrement) res += " AUTOINCREMENT";
            if( unique) res += " UNIQUE";
            if( notNull) res += " NOT NULL";
        }
        if( defaultValue != null) res += " DEFAULT " + defaultValue;
        return res;
    }

    /**
     * The field's value as stored: enums by name, booleans as 0 or 1.
     */
    public Object getValue( DBObject object ) throws Exception{
        // Any other value, null included, is passed to setObject unchanged.
        Object value = field.get( object);
        if( value instanceof Enum) return ((Enum<?>) value).name();
        if( value instanceof Boolean) return ((Boolean) value) ? 1 : 0;
        return value;
    }

    /**
     * A NULL read from an older file leaves the field's own initial value.
     */
    public void setValue( DBObject object, Object value ) throws Exception{
        if( value == null) return;
        // Numbers are narrowed to the field's primitive: a Long 7 read for an int field sets 7,
        // and 1 for a boolean sets true. An enum name that is not in the enum makes Enum.valueOf
        // throw. Anything else is stored as its text.
        Class t = field.getType();
        if( t == int.class) field.setInt( object, ((Number) value).intValue());
        else if( t == long.class) field.setLong( object, ((Number) value).longValue());
        else if( t == double.class) field.setDouble( object, ((Number) value).doubleValue());
        else if( t == float.class) field.setFloat( object, ((Number) value).floatValue());
        else if( t == boolean.class) field.setBoolean( object, ((Number) value).intValue() != 0);
        else if( t.isEnum()) field.set( object, Enum.valueOf( t, value.toString()));
        else field.set( object, value.toString());
    }
}
