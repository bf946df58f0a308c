/*
 * Saves and restores divider locations by reflecting over a form's public JSplitPane fields. Load
 * applies the stored position, or inserts the current location for a pane seen for the first time.
 * Save writes the current locations back, but only for names already stored. The key is the field
 * name alone, so panes with the same field name in different forms share one row.
 */
package Common.Database.Objects.Splitter;

import Common.Database.Tables.DBTable;
import Common.Utils.Utils_;
import Common.Visual.FormWithSplitters;

import java.lang.reflect.Field;

import javax.swing.JSplitPane;

/**
 * Divider locations of the forms' split panes, keyed by the pane's field name alone (e.g. "SC3").
 */
public class SplittersDBTable extends DBTable<String, Splitter> {
    public SplittersDBTable(){
        super( String.class, Splitter.class);
    }

    /**
     * Sets each public JSplitPane field of the form from its stored position, or stores the current one.
     */
    public void Load( FormWithSplitters form ){
        // Any failure is logged and ends the loop, which leaves the remaining panes as they were.
        try{
            for( Field field: form.getClass().getFields())
                if( field.getType() == JSplitPane.class){
                    JSplitPane pane = (JSplitPane) field.get( form);
                    if( containsKey( field.getName())) pane.setDividerLocation( get( field.getName()).position);
                    else getDb().Insert( new Splitter( field.getName(), pane.getDividerLocation()));
                }
        }
        catch( Exception ex){
            Utils_.MainLog.PrintException( ex);
        }
    }

    public void Save( FormWithSplitters form ){
        try{
            for( Field field: form.getClass().getFields())
                if( field.getType() == JSplitPane.class && containsKey( field.getName())){
                    Splitter splitter = get( field.getName());
                    splitter.position = ((JSplitPane) field.get( form)).getDividerLocation();
                    getDb().Update( splitter);
                }
        }
        catch( Exception ex){
            Utils_.MainLog.PrintException( ex);
        }
    }
}
