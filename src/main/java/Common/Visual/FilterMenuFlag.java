/*
 * A FilterFlag that counts the objects its condition matches, whatever its active state, and shows
 * that count after its description.
 */
package Common.Visual;

import Common.Database.Objects.DBObject;
import Common.Database.Tables.DataSet;
import Common.Utils.Utils_;

import javax.swing.AbstractButton;

public abstract class FilterMenuFlag<D extends DBObject> extends FilterFlag<D> {
    int count = 0;

    public FilterMenuFlag(DataSet<?, D> dataSet_in, AbstractButton control_in, boolean active_in) {
        super(dataSet_in, control_in, active_in);
    }


    public boolean Validate(D object) {
        // validate runs even when the flag is off, so the count covers all objects: five objects
        // with three matches give a count of 3 either way.
        boolean valid = validate(object);

        if (valid) count++;

        // Unlike FilterFlag, an inactive flag rejects here, so in DataSetFiltersMenu only active
        // flags can let an object through.
        return active & valid;
    }

    public void ShowMatchesCount() {
        // Built from the captured description, so repeated calls replace the count instead of
        // appending another.
        control.setText(description + " " + Utils_.RBrackets(count));
    }


    public void DropMatchesCount() {
        count = 0;
    }

}
