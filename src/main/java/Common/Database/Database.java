/*
 * Keeps one DBTable per record class and sends every write through the abstract row methods before
 * changing that table's map, so the file and the maps stay in step. Activate must run before
 * anything else: it connects, creates the tables, prepares the statements and loads every row, and
 * Synchronize then calls Init. Insert, UpdateWithCheck and Delete find the table by the object's
 * runtime class, so that class must have been added with addTable. Delete follows the owner
 * table's foreign-key rules, deleting or clearing dependent rows, and that can cascade further.
 */
package Common.Database;

import Common.Database.Objects.DBObject;
import Common.Database.Tables.DBTable;
import Common.Database.Tables.FKBehaviour;
import Common.Passes.PassCode_;
import Common.Utils.TextLog;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

/**
 * Keeps one DBTable per record class. Synchronize loads every table into its Data map; Insert,
 * Update and Delete keep the file and the maps in step.
 */
public abstract class Database {
    /**
     * Keyed by record class. LinkedHashMap keeps registration order, and tables are created,
     * prepared and loaded in that order.
     */
    protected LinkedHashMap<Class<? extends DBObject>, DBTable<?, ?>> tables = new LinkedHashMap<>();

    protected abstract void initAllTables() throws Exception;

    /**
     * Registers t under its record class t.d and gives it a back reference to this database; a
     * second table for the same class replaces the first.
     */
    protected void addTable( DBTable<?, ?> t ){
        t.setDb( this);
        tables.put( t.d, t);
    }

    /**
     * Unchecked cast; the result is null for a class that was never added.
     */
    public <D extends DBObject> DBTable<?, D> getTable( Class<D> c ){ return (DBTable<?, D>) tables.get( c); }

    public abstract void Connect() throws Exception;
    public abstract void CreateAllTables() throws Exception;
    public abstract void prepareTablesStatements() throws Exception;
    public abstract void Synchronize() throws Exception;
    public abstract void Disconnect() throws Exception;
    public abstract void BeginTransaction() throws Exception;
    public abstract void Commit() throws Exception;
    public abstract File getFile();

    /**
     * Runs once the tables are loaded.
     */
    public void Init() throws Exception{
    }

    /**
     * Connects, creates the missing tables and reads every row.
     */
    public void Activate() throws Exception{
        Connect();
        CreateAllTables();
        prepareTablesStatements();
        Synchronize();
    }

    /**
     * Writes a new row. With keepKey false an autoincrement key is generated and written into o.
     */
    protected abstract void insertRow( DBObject o, boolean keepKey ) throws Exception;
    protected abstract void deleteRow( DBObject o ) throws Exception;

    /**
     * insertRow runs first because, with keepKey false, it writes the generated key into o; only
     * after that is o.getPK() the key the map should use.
     */
    public <D extends DBObject> D Insert( D o ) throws Exception{
        insertRow( o, false);
        ((DBTable) getTable( o.getClass())).put( o.getPK(), o);
        return o;
    }

    public void InsertS( DBObject o ) throws Exception{ Insert( o); }

    public abstract void Update( DBObject o ) throws Exception;

    /**
     * Copies o into the stored row with the same key, or inserts o with its own key.
     */
    public void UpdateWithCheck( DBObject o ) throws Exception{
        DBTable table = getTable( o.getClass());
        if( table.containsKey( o.getPK())){
            DBObject stored = table.get( o.getPK());
            // The values are copied into the stored instance, so the object already in the map
            // stays the one that is written and kept; o itself is not put in.
            stored.SynchronizeFields( o);
            Update( stored);
        }
        else{
            // keepKey true writes o's own key even for an autoincrement column, so the map key and
            // the row key agree.
            insertRow( o, true);
            table.put( o.getPK(), o);
        }
    }

    /**
     * Removes the row, then applies the owner table's foreign-key rules to the rows that refer to it.
     */
    public void Delete( DBObject o ) throws Exception{
        DBTable<?, ?> table = getTable( o.getClass());
        deleteRow( o);
        table.Data.remove( o.getPK());
        // Each entry maps a dependent record class to its rule. DELETE removes the dependents
        // through DeleteByFK, DROP sets their link field to o.getEmptyFK() and writes them, and
        // any other value leaves them unchanged.
        for( Map.Entry<Class<? extends DBObject>, FKBehaviour> dependency: table.getFKDependencies().entrySet())
            switch( dependency.getValue().data){
                case DELETE:
                    DeleteByFK( o, dependency.getKey());
                    break;
                case DROP:
                    for( DBObject row: getByFK( o, dependency.getKey())){
                        // The field named by o.getFKName() is set by reflection, so it must be a
                        // public field of the dependent class.
                        row.getClass().getField( o.getFKName()).set( row, o.getEmptyFK());
                        Update( row);
                    }
                    break;
                default:
                    break;
            }
    }

    public void DeleteByFK( DBObject owner, Class<? extends DBObject> c ) throws Exception{
        // Each dependent goes through Delete, so its own foreign-key rules cascade in turn.
        for( DBObject row: getByFK( owner, c)) Delete( row);
    }

    /**
     * The rows of c whose column owner.getFKName() holds owner's key.
     */
    public <F extends DBObject> Vector<F> getByFK( DBObject owner, Class<F> c ) throws Exception{
        Vector<F> res = new Vector<>();
        // Both sides are compared as text through String.valueOf, so an int field 5 matches an
        // Integer key 5 or a String key "5". Every row of c's table is scanned.
        for( F row: getTable( c).Data.values())
            if( String.valueOf( c.getField( owner.getFKName()).get( row)).equals( String.valueOf( owner.getPK())))
                res.add( row);
        return res;
    }

    public <F extends DBObject> LinkedHashMap<Integer, F> getMapByFKi( DBObject owner, Class<F> c ) throws Exception{
        LinkedHashMap<Integer, F> res = new LinkedHashMap<>();
        // The cast requires c's keys to be Integer; a String key throws ClassCastException.
        for( F row: getByFK( owner, c)) res.put( (Integer) row.getPK(), row);
        return res;
    }

    /**
     * True when every table has a current row; each missing one is written to the log.
     */
    public boolean CheckCurrent( TextLog log, Class... classes ){
        boolean res = true;
        // Uses &= rather than &&, so every table is still checked and logged after one of them
        // fails.
        for( Class c: classes) res &= getTable( c).getUI().CheckCurrent( log);
        return res;
    }

    public abstract PassCode_ getSynchronizePassCode();
}
