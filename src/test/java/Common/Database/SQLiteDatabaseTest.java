/*
 * Drives a small VisualiserDatabase of four tables through a MainModule_ subclass, the same way
 * the program activates its own database. Each test points the static dbFile into a fresh
 * temporary folder before the module is built, because the database class is created from its
 * class object with no arguments. The activate helper deactivates and then activates again. Every
 * check after it therefore reads what was written to the file rather than objects held in memory.
 */
package Common.Database;

import Common.Database.Objects.DBObject;
import Common.Database.Objects.iDBObject;
import Common.Database.Tables.FKBehaviour;
import Common.Database.Tables.FKCurrentObjectBehaviuor;
import Common.Database.Tables.FKDataBehaviour;
import Common.Database.Tables.iDBTable;
import Common.MainModule_;
import Common.Visual.UIModule_;

import com.sun.org.glassfish.gmbal.Description;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.File;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.LinkedHashMap;

import static org.junit.jupiter.api.Assertions.*;

/**
 * The records of a database kept in a temporary SQLite file, activated as the program does it.
 */
class SQLiteDatabaseTest {
    /**
     * Serves both as a stored field type of Owner and as the pass codes enum the module requires.
     */
    public enum Kind { Plain, Special }

    public static class Owner extends iDBObject {
        public String name = "";
        public Kind kind = Kind.Plain;
        public boolean active = false;
        /**
         * A file written before this column existed must load with note equal to none, as the
         * older-file test checks.
         */
        @Description("DEFAULT 'none'") public String note = "none";
        /**
         * Left out of the table: the first test checks that owners has no cache column.
         */
        @Description("IGNORE") public Object cache = null;

        /**
         * Copies name on top of what the base copies; no other Owner field is copied here.
         */
        @Override public void SynchronizeFields( DBObject src ){
            super.SynchronizeFields( src);
            name = ((Owner) src).name;
        }
    }

    public static class Item extends iDBObject {
        public int owner_id = -1;
        public double weight = 0;
    }

    public static class Link extends iDBObject {
        public int owner_id = -1;
    }

    public static class Mark extends iDBObject {
        public int owner_id = -1;
    }

    /**
     * Static because TestDatabase is built with no arguments; setUp sets it before each module is
     * made.
     */
    static File dbFile;

    public static class TestDatabase extends VisualiserDatabase {
        public iDBTable<Owner> owners;
        public iDBTable<Item> items;
        public iDBTable<Link> links;
        public iDBTable<Mark> marks;

        public TestDatabase(){
            super( dbFile);
        }

        @Override protected void initAllTables() throws Exception{
            super.initAllTables();
            addTable( owners = new iDBTable<>( Owner.class){
                @Override public LinkedHashMap<Class<? extends DBObject>, FKBehaviour> getFKDependencies(){
                    LinkedHashMap<Class<? extends DBObject>, FKBehaviour> res = new LinkedHashMap<>();
                    // DELETE removes an owner's items, DROP keeps its links but sets their
                    // owner_id to -1, and NONE leaves marks pointing at the deleted owner; the
                    // foreign-key test checks all three.
                    res.put( Item.class, new FKBehaviour( FKDataBehaviour.DELETE, FKCurrentObjectBehaviuor.PASSIVE));
                    res.put( Link.class, new FKBehaviour( FKDataBehaviour.DROP, FKCurrentObjectBehaviuor.PASSIVE));
                    res.put( Mark.class, new FKBehaviour( FKDataBehaviour.NONE, FKCurrentObjectBehaviuor.PASSIVE));
                    return res;
                }
            });
            addTable( items = new iDBTable<>( Item.class));
            addTable( links = new iDBTable<>( Link.class));
            addTable( marks = new iDBTable<>( Mark.class));
        }
    }

    static class Module extends MainModule_<TestDatabase, UIModule_> {
        Module() throws Exception{ super( TestDatabase.class, null); }
        @Override public Class getPassCodesEnum(){ return Kind.class; }
        @Override public String getAllPassesClassPrefix(){ return ""; }
    }

    Module module;

    @BeforeEach void setUp( @TempDir Path dir ) throws Exception{
        // The Data folder does not exist yet; the older-file test creates it itself because it
        // writes the file before any activation.
        dbFile = dir.resolve( "Data").resolve( "test.sqlite").toFile();
        module = new Module();
    }

    TestDatabase activate() throws Exception{
        module.DeactivateDB();
        module.ActivateDB();
        return module.getDb();
    }

    @Test void recordsAreInsertedUpdatedAndLoadedAgain() throws Exception{
        TestDatabase db = activate();
        Owner first = new Owner();
        first.name = "first";
        first.kind = Kind.Special;
        first.active = true;
        // Insert returns the same object and gives it the next key: 1 for first, 2 for second.
        assertSame( first, db.Insert( first));
        Owner second = db.Insert( new Owner());
        assertEquals( 1, first.id);
        assertEquals( 2, second.id);
        first.name = "renamed";
        db.Update( first);
        // Pass statistics live in the same file; two increments give Usages 2 after reloading.
        db.passStats.IncPassStat( "Compile");
        db.passStats.IncPassStat( "Compile");

        db = activate();
        Owner loaded = db.owners.get( 1);
        assertNotSame( first, loaded);
        assertEquals( "renamed", loaded.name);
        assertEquals( Kind.Special, loaded.kind);
        assertTrue( loaded.active);
        assertEquals( 2, db.owners.size());
        assertEquals( 2, db.passStats.get( "Compile").Usages);
        assertEquals( "id", db.owners.getPKName());
        assertFalse( db.owners.columns.containsKey( "cache"));
    }

    @Test void deleteAppliesTheForeignKeyRules() throws Exception{
        TestDatabase db = activate();
        Owner owner = db.Insert( new Owner());
        Owner other = db.Insert( new Owner());
        // Owner 1 gets item 1, link 1 and mark 1, and owner 2 the ones numbered 2, as records get
        // keys in insert order.
        for( Owner o: new Owner[]{ owner, other }){
            Item item = new Item();
            item.owner_id = o.id;
            db.Insert( item);
            Link link = new Link();
            link.owner_id = o.id;
            db.Insert( link);
            Mark mark = new Mark();
            mark.owner_id = o.id;
            db.Insert( mark);
        }
        db.Delete( owner);

        db = activate();
        assertEquals( 1, db.owners.size());
        assertEquals( 1, db.items.size());
        assertEquals( other.id, db.items.getFirstRecord().owner_id);
        // Link 1 survives the delete with its owner_id reset to -1, while mark 1 keeps the deleted
        // owner's key 1.
        assertEquals( -1, db.links.get( 1).owner_id);
        assertEquals( other.id, db.links.get( 2).owner_id);
        assertEquals( owner.id, db.marks.get( 1).owner_id);

        // Removes only the mark of other, mark 2; the reload after it shows the removal reached
        // the file.
        db.DeleteByFK( other, Mark.class);
        assertEquals( 1, db.marks.size());
        assertEquals( 1, activate().marks.size());
    }

    @Test void updateWithCheckUpdatesOrInsertsWithTheSameKey() throws Exception{
        TestDatabase db = activate();
        Owner received = new Owner();
        // A fixed key, as an object received from elsewhere would have; the second call with key 7
        // must update, so the table keeps one record.
        received.id = 7;
        received.name = "from server";
        db.UpdateWithCheck( received);
        Owner again = new Owner();
        again.id = 7;
        again.name = "changed";
        db.UpdateWithCheck( again);

        db = activate();
        assertEquals( 1, db.owners.size());
        assertEquals( "changed", db.owners.get( 7).name);
    }

    @Test void anOlderFileGainsTheMissingColumns() throws Exception{
        dbFile.getParentFile().mkdirs();
        try( Connection c = DriverManager.getConnection( "jdbc:sqlite:" + dbFile.getAbsolutePath())){
            // Writes an Owner table holding only id and name, with one row, before the database is
            // activated on it.
            c.createStatement().executeUpdate( "CREATE TABLE \"Owner\" (\"id\" INTEGER PRIMARY KEY AUTOINCREMENT, \"name\" TEXT)");
            c.createStatement().executeUpdate( "INSERT INTO \"Owner\" (\"name\") VALUES ('old')");
        }
        TestDatabase db = activate();
        Owner old = db.owners.get( 1);
        assertEquals( "old", old.name);
        // Columns added on activation read back as the values the test expects for an old row:
        // note none and kind Plain.
        assertEquals( "none", old.note);
        assertEquals( Kind.Plain, old.kind);
        old.kind = Kind.Special;
        db.Update( old);
        assertEquals( Kind.Special, activate().owners.get( 1).kind);
    }
}
