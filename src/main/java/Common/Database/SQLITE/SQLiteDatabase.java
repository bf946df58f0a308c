/*
 * Implements the Database storage steps over one SQLite file through JDBC and builds every SQL
 * string from each table's columns. The calls must come in Activate's order. Connect registers the
 * tables and opens the connection, CreateAllTables makes or extends the schema,
 * prepareTablesStatements builds four statements per table, and Synchronize reads every row into
 * the maps. The statements are prepared once per connection and rebound on every call.
 */
package Common.Database.SQLITE;

import Common.Database.Database;
import Common.Database.Objects.DBObject;
import Common.Database.Tables.DBTable;
import Common.Database.Tables.DBTableColumn;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.LinkedHashMap;
import java.util.Vector;
import java.util.stream.Collectors;

/**
 * Keeps the tables in one SQLite file through JDBC.
 */
public abstract class SQLiteDatabase extends Database {
    protected File file;
    protected Connection connection = null;

    /**
     * One prepared statement per table for each operation, filled in by prepareTablesStatements.
     */
    LinkedHashMap<DBTable<?, ?>, PreparedStatement> inserts = new LinkedHashMap<>();
    LinkedHashMap<DBTable<?, ?>, PreparedStatement> updates = new LinkedHashMap<>();
    LinkedHashMap<DBTable<?, ?>, PreparedStatement> deletes = new LinkedHashMap<>();
    LinkedHashMap<DBTable<?, ?>, PreparedStatement> selects = new LinkedHashMap<>();

    public SQLiteDatabase( File file_in ){
        file = file_in;
    }

    @Override public File getFile(){ return file; }

    /**
     * The tables are registered here rather than in the constructor, so that the subclasses' own
     * field initializers have run.
     */
    @Override public void Connect() throws Exception{
        if( tables.isEmpty()) initAllTables();
        // mkdirs creates any missing parent folders, because SQLite creates the file but not its
        // directory.
        file.getAbsoluteFile().getParentFile().mkdirs();
        connection = DriverManager.getConnection( "jdbc:sqlite:" + file.getAbsolutePath());
    }

    @Override public void Disconnect() throws Exception{
        if( connection != null) connection.close();
        connection = null;
    }

    @Override public void CreateAllTables() throws Exception{
        try( Statement statement = connection.createStatement()){
            for( DBTable<?, ?> table: tables.values()){
                statement.executeUpdate( "CREATE TABLE IF NOT EXISTS " + table.QName() + " (" +
                        table.columns.values().stream().map( c -> c.getDefinition( false)).collect( Collectors.joining( ", ")) + ")");
                Vector<String> present = new Vector<>();
                try( ResultSet info = statement.executeQuery( "PRAGMA table_info(" + table.QName() + ")")){
                    while( info.next()) present.add( info.getString( "name"));
                }
                // ADD COLUMN gets only the type and default from getDefinition(true), because
                // SQLite cannot add a PRIMARY KEY or UNIQUE column this way.
                for( DBTableColumn column: table.columns.values())
                    if( !present.contains( column.name))
                        statement.executeUpdate( "ALTER TABLE " + table.QName() + " ADD COLUMN " + column.getDefinition( true));
            }
        }
    }

    @Override public void prepareTablesStatements() throws Exception{
        for( DBTable<?, ?> table: tables.values()){
            // All four strings list the columns in the same map order that bind uses, so the ?
            // positions line up. For example, columns id and name give INSERT INTO "T" ("id",
            // "name") VALUES (?, ?) and UPDATE "T" SET "id" = ?, "name" = ? WHERE "id" = ?.
            String names = table.columns.values().stream().map( DBTableColumn::QName).collect( Collectors.joining( ", "));
            String marks = table.columns.values().stream().map( c -> "?").collect( Collectors.joining( ", "));
            String sets = table.columns.values().stream().map( c -> c.QName() + " = ?").collect( Collectors.joining( ", "));
            // Every table needs a PRIMARY KEY column here; otherwise getPKColumn returns null and
            // this line throws.
            String where = " WHERE " + table.getPKColumn().QName() + " = ?";
            inserts.put( table, connection.prepareStatement( "INSERT INTO " + table.QName() + " (" + names + ") VALUES (" + marks + ")"));
            updates.put( table, connection.prepareStatement( "UPDATE " + table.QName() + " SET " + sets + where));
            deletes.put( table, connection.prepareStatement( "DELETE FROM " + table.QName() + where));
            selects.put( table, connection.prepareStatement( "SELECT * FROM " + table.QName()));
        }
    }

    @Override public void Synchronize() throws Exception{
        for( DBTable table: tables.values()){
            // The map is cleared first, so rows no longer in the file do not remain in memory.
            table.clear();
            try( ResultSet rows = selects.get( table).executeQuery()){
                while( rows.next()){
                    // Every record class needs a no-argument constructor. getObject needs each
                    // column in the result, which CreateAllTables has already ensured.
                    DBObject object = (DBObject) table.d.getDeclaredConstructor().newInstance();
                    for( DBTableColumn column: table.columns.values())
                        column.setValue( object, rows.getObject( column.name));
                    table.put( object.getPK(), object);
                }
            }
        }
        // Init runs only after every table is loaded, so it can read any of them.
        Init();
    }

    /**
     * Binds every column in order; returns the index of the next parameter.
     */
    int bind( PreparedStatement statement, DBTable<?, ?> table, DBObject o, boolean keepKey ) throws Exception{
        // Parameters are 1-based. An autoincrement column gets NULL unless keepKey is true, which
        // leaves the key to SQLite. With three columns this fills 1 to 3 and returns 4, the WHERE
        // parameter of the update.
        int i = 1;
        for( DBTableColumn column: table.columns.values())
            statement.setObject( i++, ( column.autoincrement && !keepKey) ? null : column.getValue( o));
        return i;
    }

    @Override protected void insertRow( DBObject o, boolean keepKey ) throws Exception{
        DBTable<?, ?> table = getTable( o.getClass());
        PreparedStatement statement = inserts.get( table);
        bind( statement, table, o, keepKey);
        statement.executeUpdate();
        DBTableColumn pk = table.getPKColumn();
        // Reads the new key back on the same connection and writes it into o, so that
        // Database.Insert can use o.getPK().
        if( pk.autoincrement && !keepKey)
            try( Statement s = connection.createStatement(); ResultSet id = s.executeQuery( "SELECT last_insert_rowid()")){
                id.next();
                pk.setValue( o, id.getLong( 1));
            }
    }

    @Override public void Update( DBObject o ) throws Exception{
        DBTable<?, ?> table = getTable( o.getClass());
        PreparedStatement statement = updates.get( table);
        // The SET list binds every column with keepKey true, then the returned index binds the
        // current key for the WHERE clause.
        statement.setObject( bind( statement, table, o, true), table.getPKColumn().getValue( o));
        statement.executeUpdate();
    }

    @Override protected void deleteRow( DBObject o ) throws Exception{
        PreparedStatement statement = deletes.get( getTable( o.getClass()));
        statement.setObject( 1, o.getPK());
        statement.executeUpdate();
    }

    /**
     * Until Commit, every statement joins one transaction instead of committing on its own; Commit
     * turns auto-commit back on.
     */
    @Override public void BeginTransaction() throws Exception{ connection.setAutoCommit( false); }

    @Override public void Commit() throws Exception{
        connection.commit();
        connection.setAutoCommit( true);
    }
}
