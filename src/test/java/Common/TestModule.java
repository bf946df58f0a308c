/*
 * Defines a whole small program for the tests. It has two tables, things and their parts, with
 * grids, filters and an edit dialog. It also has passes for adding, deleting, a long stoppable
 * job, a failing job and three counted jobs. The static start methods set the home folder and main
 * log, then build, initialise and activate the module in that order. That order matters because
 * the Db constructor reads home and the passes are named through the Code enum and the nested
 * class prefix.
 */
package Common;

import Common.Database.Objects.DBObject;
import Common.Database.Objects.iDBObject;
import Common.Database.Tables.FKBehaviour;
import Common.Database.Tables.FKCurrentObjectBehaviuor;
import Common.Database.Tables.FKDataBehaviour;
import Common.Database.Tables.iDBTable;
import Common.Database.VisualiserDatabase;
import Common.Passes.AddObjectPass;
import Common.Passes.DeleteObjectPass;
import Common.Passes.DeleteObjectsPass;
import Common.Passes.Pass;
import Common.Passes.PassException;
import Common.Passes.PassCode_;
import Common.Utils.Loggable;
import Common.Utils.Utils_;
import Common.Visual.Controls.MenuBarButton;
import Common.Visual.Controls.StableMenuItem;
import Common.Visual.DataSetControlForm;
import Common.Visual.DataSetFiltersMenu;
import Common.Visual.FilterFlag;
import Common.Visual.FilterMenuFlag;
import Common.Visual.Tables.ColumnInfo;
import Common.Visual.Tables.HeaderTextFilter;
import Common.Visual.Themes.VisualiserTheme;
import Common.Visual.UIModule_;
import Common.Visual.Windows.Dialog.DBObjectDialog;
import Common.Visual.Windows.Dialog.DialogFields;

import java.awt.Component;
import java.io.File;
import java.nio.file.Files;
import java.util.LinkedHashMap;

import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * A small program built on the framework for its tests: a database of things and their parts,
 * shown in grids, with the generic add and delete passes.
 */
public class TestModule extends MainModule_<TestModule.Db, TestModule.Ui> {
    /**
     * Read by the Db constructor, so it has to be set before a module is built; start sets it, and
     * a module built later reuses the last value.
     */
    public static File home;

    public enum Code implements PassCode_ {
        /**
         * Each constant matches a nested pass class of the same name; getAllPassesClassPrefix plus
         * a constant's name spells that class's binary name, for example Common.TestModule$Work.
         */
        AddThing, DeleteThing, DeleteThings, Work, Broken, Often, Sometimes, Rarely;

        /**
         * The name is also what the confirmation question and the progress window title show, as
         * in Выполнить [Work]?.
         */
        @Override public String getDescription(){ return name(); }
    }

    public static class Thing extends iDBObject {
        public String name = "";
        public int size = 0;
    }

    public static class Part extends iDBObject {
        public int thing_id = -1;
        public String name = "";
    }

    public static class ThingFields implements DialogFields {
        public JTextField name = new JTextField();

        @Override public Component getContent(){ return name; }
    }

    /**
     * Refuses an empty name.
     */
    public static class ThingDialog extends DBObjectDialog<Thing, ThingFields> {
        public ThingDialog(){ super( ThingFields.class); }

        @Override public void fillFields(){ fields.name.setText( Result.name); }
        /**
         * An empty name is the only input written to Log as an error.
         */
        @Override public void validateFields(){ if( fields.name.getText().isEmpty()) Log.Writeln_( "имя не может быть пустым"); }
        /**
         * Copies the field back into Result, the object the dialog edits.
         */
        @Override public void ProcessResult(){ Result.name = fields.name.getText(); }
    }

    public static class ThingsTable extends iDBTable<Thing> {
        public ThingsTable(){ super( Thing.class); }

        @Override public String getSingleDescription(){ return "вещь"; }
        @Override public String getPluralDescription(){ return "вещи"; }

        @Override public LinkedHashMap<Class<? extends DBObject>, FKBehaviour> getFKDependencies(){
            LinkedHashMap<Class<? extends DBObject>, FKBehaviour> res = new LinkedHashMap<>();
            // Deleting a thing deletes its parts, which the delete test checks through the parts
            // count.
            res.put( Part.class, new FKBehaviour( FKDataBehaviour.DELETE, FKCurrentObjectBehaviuor.ACTIVE));
            return res;
        }

        @Override protected DataSetControlForm createUI( JPanel mountPanel ){
            return new DataSetControlForm<Thing>( this, mountPanel){
                @Override protected void createColumns(){
                    AddColumns( new ColumnInfo<Thing>( "name"){
                        @Override public Object getFieldAt( Thing object ){ return object.name; }
                    }, new ColumnInfo<Thing>( "size"){
                        @Override public Object getFieldAt( Thing object ){ return object.size; }
                    });
                }

                /**
                 * A "big" flag button, a "size" menu of two flags and a text filter on the name header.
                 */
                @Override protected void createFilters(){
                    // The big flag passes things with size above 10; empty and not empty split the
                    // size range at 0.
                    AddFilters( new FilterFlag<Thing>( ThingsTable.this, new MenuBarButton(){{ setText( "big"); }}, false){
                        @Override protected boolean validate( Thing thing ){ return thing.size > 10; }
                    }, new DataSetFiltersMenu<Thing>( "size", ThingsTable.this){
                        @Override public void fill(){
                            field_filters.add( new FilterMenuFlag<Thing>( dataSet, new StableMenuItem( "empty"), true){
                                @Override protected boolean validate( Thing thing ){ return thing.size == 0; }
                            });
                            field_filters.add( new FilterMenuFlag<Thing>( dataSet, new StableMenuItem( "not empty"), true){
                                @Override protected boolean validate( Thing thing ){ return thing.size > 0; }
                            });
                        }
                    }, new HeaderTextFilter<Thing>( ThingsTable.this, 2, 0));
                }

                @Override protected DBObjectDialog getDialog(){ return new ThingDialog(); }
                // A thing named "locked" opens in a read-only dialog.
                @Override protected boolean isObjectEditable( Thing thing ){ return !thing.name.equals( "locked"); }
                // Names the pass the grid uses to delete its current thing.
                @Override public PassCode_ getDeletePassCode(){ return Code.DeleteThing; }
            };
        }
    }

    /**
     * Shows the parts of the current thing only.
     */
    public static class PartsTable extends iDBTable<Part> {
        public PartsTable(){ super( Part.class); }

        @Override protected DataSetControlForm createUI( JPanel mountPanel ){
            return new DataSetControlForm<Part>( this, mountPanel){
                @Override protected void createColumns(){
                    AddColumns( new ColumnInfo<Part>( "name"){
                        @Override public Object getFieldAt( Part object ){ return object.name; }
                    });
                }

                // Hides every part while no thing is current, and otherwise the parts of other
                // things, before the base visibility rules apply.
                @Override public boolean isObjectVisible( Part part ){
                    Thing thing = db().things.getUI().getCurrent();
                    return thing != null && part.thing_id == thing.id && super.isObjectVisible( part);
                }
            };
        }
    }

    public static class Db extends VisualiserDatabase {
        public ThingsTable things;
        public PartsTable parts;

        /**
         * Builds the file path from home at construction, giving one database file per home
         * folder.
         */
        public Db(){ super( new File( home, "test.sqlite")); }

        @Override protected void initAllTables() throws Exception{
            super.initAllTables();
            addTable( things = new ThingsTable());
            addTable( parts = new PartsTable());
        }
    }

    public static class Ui extends UIModule_ {
        public Ui(){ setTheme( new VisualiserTheme()); }
    }

    public static class AddThing extends AddObjectPass<Thing> {
        public AddThing(){ super( Thing.class); }
    }

    public static class DeleteThing extends DeleteObjectPass<Thing> {
        public DeleteThing(){ super( Thing.class); }
    }

    public static class DeleteThings extends DeleteObjectsPass<Thing> {
        public DeleteThings(){ super( Thing.class); }
    }

    /**
     * Asks first, then runs under the progress window for the given number of steps (none: until
     * its stop button is pressed, which makes it fail with a message).
     */
    public static class Work extends Pass<Integer> {
        public volatile boolean stopped = false;

        @Override public boolean needsConfirmations(){ return true; }
        @Override protected boolean needsAnimation(){ return true; }
        /**
         * With no argument the target is Integer.MAX_VALUE, so the loop runs until stopped; target
         * is also the step count performDone reports.
         */
        @Override protected boolean canStart( Object... args ){ target = args.length > 0 ? (Integer) args[0] : Integer.MAX_VALUE; return true; }
        @Override protected void body() throws Exception{
            // Reset at each start, so a stop left over from an earlier run does not end this one.
            stopped = false;
            ShowMessage1( "работа идёт");
            // The 20 ms sleep sits in the loop's update part, so the flag is checked before each
            // step; three steps take about 60 ms.
            for( int i = 0; i < target; i++, Thread.sleep( 20)){
                if( stopped) throw new PassException( "прервано пользователем");
                ShowMessage2( "шаг " + i);
            }
        }
        @Override protected void performDone(){ Log.Writeln_( "сделано шагов: " + target); }
        /**
         * May be called from another thread than the body's; volatile makes the loop see the flag
         * at its next check.
         */
        @Override public void Interrupt(){ stopped = true; }
    }

    /**
     * Fails with an unexpected exception.
     */
    public static class Broken extends Pass<Object> {
        /**
         * Not a PassException, so it is reported through the main log, as PassTest expects.
         */
        @Override protected void body(){ throw new IllegalStateException( "сломано"); }
    }

    /**
     * Counted passes for the fast-access bar.
     */
    public static class Often extends Pass<Object> { @Override public boolean hasStats(){ return true; } }
    public static class Sometimes extends Pass<Object> { @Override public boolean hasStats(){ return true; } }
    public static class Rarely extends Pass<Object> { @Override public boolean hasStats(){ return true; } }

    public TestModule() throws Exception{
        super( Db.class, Ui.class);
    }

    @Override public Class getPassCodesEnum(){ return Code.class; }
    @Override public String getAllPassesClassPrefix(){ return TestModule.class.getName() + "$"; }
    /**
     * Two places on the fast-access bar, so the least used of the three counted passes is left
     * out.
     */
    @Override public int getFirstAccessPassesCount(){ return 2; }

    /**
     * Casts the database of the current instance, so a module must be started first.
     */
    public static Db db(){ return (Db) instance.getDb(); }

    /**
     * Starts the module with a new database in a new folder, as the program does at its start.
     */
    public static TestModule start() throws Exception{
        // A new temporary folder each time, so every test starts on an empty database.
        return start( Files.createTempDirectory( "module").toFile());
    }

    /**
     * Starts the module again on the database in folder home_in, as a later run of the program does.
     */
    public static TestModule start( File home_in ) throws Exception{
        home = home_in;
        // The main log is pointed into home, under the name test, before the module is built.
        Utils_.MainLog = new Loggable(){
            @Override public String getLogHomePath(){ return home.getAbsolutePath(); }
            @Override public String getLogName(){ return "test"; }
        };
        TestModule module = new TestModule();
        // Init comes before ActivateDB, the same order PassTest uses when it restarts the module.
        module.Init();
        module.ActivateDB();
        return module;
    }
}
