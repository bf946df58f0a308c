/*
 * A toggleable filter condition tied to a button or menu control. Clicking the control flips
 * active, updates the pick or no-pick icon, and redisplays the data set. Subclasses supply
 * validate, and Validate lets every object through while the flag is off.
 */
package Common.Visual;

import Common.Database.Objects.DBObject;
import Common.Database.Tables.DataSet;
import Common.MainModule_;
import Common.Utils.Utils_;
import Common.Visual.Fonts.VisualiserFonts;

import javax.swing.AbstractButton;

public abstract class FilterFlag<D extends DBObject> implements DBObjectFilter_<D> {
    protected AbstractButton control = null;

    protected boolean active = true;

    protected DataSet<?, D> dataSet = null;

    String description;

    public FilterFlag(DataSet<?, D> dataSet_in, AbstractButton control_in, boolean active_in){
        dataSet = dataSet_in;
        active = active_in;

        control = control_in;

        // The control's text is captured once as the base description, so it must be set before
        // construction.
        description = control.getText();

        // Flips the stored flag instead of reading the control's selection state.
        control.addActionListener(e->{
            active = !active;
            System.out.println("active="+active);
            Mark();
            dataSet.ShowUI();
        });

        // Sets the initial icon to match active_in.
        Mark();

        control.setFont(MainModule_.instance.getUI().getTheme().Fonts.get(VisualiserFonts.TreePlain));
    }

    /**
     * Subclasses may override this and getActiveIconPath to use other icons.
     */
    protected String getNotActiveIconPath() {
        return "/Common/icons/NotPick.png";
    }

    protected String getActiveIconPath() {
        return "/Common/icons/Pick.png";
    }

    public AbstractButton getControl(){
        return control;
    }

    public void Mark(){
        control.setIcon(Utils_.getIcon(active ? getActiveIconPath() : getNotActiveIconPath()));
    }

    public boolean isActive(){
        return active;
    }

    public void setActive(boolean flag){
        active = flag;

        Mark();
    }

    protected abstract boolean validate(D object);

    /**
     * An inactive flag returns true without calling validate; an active one returns validate's
     * result.
     */
    public boolean Validate(D object){
        return !active || validate(object);
    }
}
