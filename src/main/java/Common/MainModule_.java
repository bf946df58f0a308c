/*
 * Application core, published through the static instance field. The constructor records the
 * classes. Init builds the optional UI, one pass per enum constant via reflection, and an empty
 * current-object map. ActivateDB then creates and prepares the database. The get, set and Check
 * calls read that map, so they fail with NullPointerException before Init. Pass usage statistics
 * from the database drive the ordering in getFirstAccessPasses.
 */
package Common;

import Common.Database.Objects.PassStats.PassStats;
import Common.Database.VisualiserDatabase;
import Common.Passes.Pass;
import Common.Passes.PassCode_;
import Common.Utils.TextLog;
import Common.Visual.UIModule_;

import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.Vector;

import javax.swing.MenuElement;

public abstract class MainModule_<D extends VisualiserDatabase, U extends UIModule_> {
    public static MainModule_ instance = null;
    
    D db = null;
    Class<D> db_class = null;
    
    LinkedHashMap<Current_, Object> objects = null;
    LinkedHashMap<PassCode_, Pass> passes = null;
    
    U ui = null;
    Class<U> ui_class = null;
    
    MenuElement[] last_menu_path = null;

    public MainModule_( Class<D> db_class_in, Class<U> ui_class_in) throws Exception {
        ui_class = ui_class_in;
        db_class = db_class_in;
        
        // The most recently constructed module replaces any earlier one as the shared instance.
        instance = this;
    }
    
    public void Init() throws Exception{
        // The UI class needs an accessible no-argument constructor; with a null class there is no
        // UI.
        if( ui_class != null ) ui = ui_class.newInstance();
        
        createPasses();
        objects = new LinkedHashMap<>();
    }
    
    public boolean hasUI(){ return ui != null; }
    public U getUI(){ return ui; }
    
    public boolean hasLastMenuPath(){ return last_menu_path != null; }
    public MenuElement[] getLastMenuPath(){ return last_menu_path; }
    public MenuElement[] setLastMenuPath( MenuElement[] last_menu_path_in ){ last_menu_path = last_menu_path_in; return last_menu_path_in; }
    
    public D getDb(){ return db; }
    
    /**
     * The order matters: connect, create tables, prepare statements, then synchronize. D needs an
     * accessible no-argument constructor.
     */
    public void ActivateDB() throws Exception{
        db = db_class.newInstance();
        db.Connect();
        db.CreateAllTables();
        db.prepareTablesStatements();
        db.Synchronize();
    }
    
    public void DeactivateDB() throws Exception{
        if( db!= null) db.Disconnect();
    }
    
    public Object get( Current_ name ){
        // Reading an unknown name stores a null entry for it, so it is then present with no
        // object.
        if( !objects.containsKey( name) ) objects.put( name, null);
        return objects.get( name);
    }
    
    public Object set( Current_ name, Object object ){
        if( objects.containsKey( name) ) objects.replace( name, object);
        else objects.put( name, object);
        return object;
    }
    
    public boolean Check( TextLog Log, Current_... names ){
        // Each missing object adds one "not selected" line. The result is true only if the log is
        // empty, so text already in the log gives false even when nothing is missing.
        for( Current_ name: names) if( get(name) == null) Log.Writeln_( name.getDescription()+" не выбран(а)");
        return Log.isEmpty();
    }

    public abstract Class getPassCodesEnum();
    public abstract String getAllPassesClassPrefix();

    private void createPasses(){
        passes = new LinkedHashMap<>();
        for( Object code: getPassCodesEnum().getEnumConstants()){
            try{
                // The class name is the prefix plus the constant's name, e.g. prefix "P." and
                // constant X give "P.X".
                Class<?> clazz = Class.forName( getAllPassesClassPrefix()+code.toString() );
                Pass pass = (Pass)clazz.newInstance();
                passes.put( (PassCode_)code, pass );
            }
            catch(Exception ex){ex.printStackTrace();}
        }
    }

    public void setPassesControlsVisible( boolean flag, PassCode_... codes_in ){
        for( PassCode_ code_in: codes_in ) getPass( code_in ).setControlsVisible( flag);
    }

    public Pass getPass( PassCode_ code ){ return passes.get( code); }

    /**
     * Looks the name up through the static instance, not this object, and throws
     * IllegalArgumentException for an unknown name.
     */
    public String getPassDescription( String passName ){ return ((PassCode_) Enum.valueOf(instance.getPassCodesEnum(), passName)).getDescription(); }

    public Vector<Pass> getFirstAccessPasses(){
        Vector<PassStats> sortedStats = new Vector<>( getDb().passStats.Data.values() );
        sortedStats.sort( new Comparator<PassStats>() {
            @Override
            public int compare(PassStats o1, PassStats o2) {
                // Arguments are reversed for descending order, so usages 5 and 2 give 5 first.
                return Integer.compare(o2.Usages, o1.Usages);
            }
        } );

        Vector<Pass> res = new Vector<>();
        for( PassStats passStats: sortedStats ){
            // A stored code that matches no enum constant throws IllegalArgumentException.
            PassCode_ passCode = (PassCode_)Enum.valueOf( getPassCodesEnum(), passStats.code );
            res.add( getPass( passCode) );
        }

        return res;
    }

    public int getFirstAccessPassesCount(){ return 0; }
    
    public boolean confirmPassesStart(){ return false; }
    public boolean confirmPassesDone(){ return false; }
    public boolean focusPassesResult(){ return false; }
}
