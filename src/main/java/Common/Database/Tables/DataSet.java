/*
 * Keyed in-memory collection of records with an optional UI mounted on a panel. Data is a
 * LinkedHashMap, so iteration follows insertion order. createUI returns null in this base class,
 * so ui stays null and the ShowUI and ClearUI calls do nothing until a subclass overrides it.
 */
package Common.Database.Tables;

import Common.Database.Objects.DBObject;
import Common.Visual.DataSetControlForm;
import Common.Visual.UI;

import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.Vector;

import javax.swing.JPanel;

public class DataSet<K, D extends DBObject> extends DataSetAnchestor {

    public Class<D> d = null;
    public LinkedHashMap<K, D> Data = new LinkedHashMap<>();
    Class<K> k = null;
    DataSetControlForm ui = null;

    public DataSet( Class<K> k_in, Class<D> d_in ){
        k = k_in;
        d = d_in;
    }

    public String getPluralDescription(){ return ""; }
    public String getSingleDescription(){ return ""; }

    protected DataSetControlForm createUI( JPanel mountPanel ){ return null; }

    public String getName(){ return d.getSimpleName(); }
    /**
     * Wraps the name in double quotes, e.g. DBForm gives "DBForm" with the quotes included.
     */
    public String QName(){ return "\""+ getName() +"\""; }
    public String getPKName(){ return ""; }

    public DataSetControlForm<D> getUI(){ return ui; }

    public void mountUI( JPanel mountPanel_in ){
        // The panel is emptied before the new UI is built, so earlier controls do not stay
        // alongside it.
        UI.Clear( mountPanel_in);

        ui = createUI(mountPanel_in);
    }

    public void ClearUI(){
        // The UI is cleared only if it exists and is currently shown.
        if( ui != null && ui.isShown() ){
            ui.ClearSelection();
            ui.Clear();
        }
    }

    public void ShowUI(){ if( ui != null ) ui.Show(); }

    public void ShowUI( Object key){ if( ui != null) ui.Show( key); }

    /**
     * Returns the earliest inserted record still present, or null when empty.
     */
    public D getFirstRecord(){ return Data.values().stream().findFirst().orElse( null); }

    public Vector<D> getOrderedRecords( Comparator<D> comparator ){
        // Sorting a copy leaves the insertion order of Data unchanged.
        Vector<D> res = new Vector( Data.values() );
        res.sort( comparator );
        return res;
    }

    /**
     * The key is cast to K without a check, so a wrong key type is stored without error.
     */
    public void put(Object key, D object){ Data.put( (K) key, object); }
    public D get(Object key){ return Data.get( key); }
    public void clear(){ Data.clear(); }
    public int size(){ return Data.size(); }
    public boolean containsKey(Object key){ return Data.containsKey(key); }
}
