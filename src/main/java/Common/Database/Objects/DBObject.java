/*
 * Base of stored records: a primary key, display names derived from it, and a selection flag. The
 * flag can feed an optional counter. Subclasses supply getPK and may override getSelectionCounter;
 * SynchronizeFields is chained by subclasses to copy state from another record.
 */
package Common.Database.Objects;

import Common.Utils.Index;
import Common.Utils.Utils_;
import Common.Visual.Selectable;

import com.sun.org.glassfish.gmbal.Description;

import java.io.Serializable;
import java.util.Objects;

public abstract class DBObject implements Selectable, Serializable {
    @Description("IGNORE") private boolean selected = false;

    public DBObject(){
    }

    public DBObject( DBObject src){
        SynchronizeFields( src);
    }

    public boolean isSelected() { return selected; }

    /**
     * Only a real change of state touches the counter, so calling select(true) twice on an
     * unselected record raises the count by one, not two.
     */
    public void select( boolean flag ) {
        if( selected == flag) return;

        selected = flag;

        Index counter = getSelectionCounter();
        if( Objects.nonNull( counter)){
            if( selected) counter.Inc();
            else counter.Dec();
        }
    }

    /**
     * The default null means selection changes are not counted.
     */
    public Index getSelectionCounter(){ return null; }

    public abstract Object getPK();
    public String getBDialogName(){ return Utils_.Brackets( getDialogName() ); }
    /**
     * Throws NullPointerException when getPK returns null.
     */
    public String getDialogName(){ return getPK().toString(); }
    /**
     * Built from the lowercased simple class name, e.g. DBForm gives "dbform_id".
     */
    public String getFKName(){ return getClass().getSimpleName().toLowerCase()+"_id"; }
    public Object getEmptyFK(){ return null; }

    @Override public String toString(){ return getBDialogName(); }

    public void SynchronizeFields( DBObject src){
        selected = src.selected;
    }
}
