/*
 * A filter menu for a DataSet. A subclass's fill adds FilterFlag items to field_filters, and the
 * constructor lists their controls, then select-all and clear-all items that set every flag and
 * call dataSet.ShowUI. Validate passes every object when no flag is active; otherwise an object
 * passes when any flag's Validate returns true. Each call to Validate runs every flag, so counting
 * flags tally matches, which DropMatchesCount clears and ShowMatchesCount displays.
 */
package Common.Visual;

import Common.Database.Objects.DBObject;
import Common.Database.Tables.DataSet;
import Common.Visual.Controls.StableMenuItem;
import Common.Visual.Menus.VisualiserMenu;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

public abstract class DataSetFiltersMenu<D extends DBObject> extends VisualiserMenu implements DBObjectFilter_<D> {
    protected DataSet<?, D> dataSet;
    protected Vector<FilterFlag<D>> field_filters;

    public DataSetFiltersMenu(String name, DataSet dataSet_in) {
        super(name, "/Common/icons/Filter.png", true);

        dataSet = dataSet_in;

        field_filters = new Vector<>();

        // fill runs inside this constructor, before subclass field initialisers, so it must not
        // rely on fields the subclass declares.
        fill();


        for (FilterFlag<D> filter : field_filters) {
            add(filter.getControl());
        }

        addSeparator();

        add(new StableMenuItem("Выбрать всё", "/Common/icons/SelectAll.png") {
            {
                addActionListener(new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        selectAll(true);

                        // Calls ShowUI after changing the flags, as FilterFlag's own click handler
                        // does.
                        dataSet.ShowUI();
                    }
                });
            }
        });

        add(new StableMenuItem("Отменить всё", "/Common/icons/UnselectAll.png") {
            {
                addActionListener(new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        selectAll(false);

                        dataSet.ShowUI();
                    }
                });
            }
        });
    }


    public boolean Validate(D object) {
        // With no active flag, every flag is still validated so match counters keep counting, and
        // the object passes.
        if (!isActive()) {
            for (FilterFlag<D> filter : field_filters) {
                filter.Validate(object);
            }

            return true;
        }

        boolean res = false;
        for (FilterFlag<D> filter : field_filters) {
            // There is no early exit, so every flag sees every object. With FilterMenuFlag, flags
            // A (active, matches) and B (active, no match) give true, while A inactive and B no
            // match give false.
            if (filter.Validate(object)) res |= true;
        }

        return res;
    }

    void selectAll(boolean flag) {
        for (FilterFlag filter : field_filters) {
            filter.setActive(flag);
        }
    }

    /**
     * Subclasses add their flags to field_filters here; the constructor reads the list right
     * after.
     */
    public abstract void fill();

    /**
     * Resets each flag's count; call this before a validation run and ShowMatchesCount after it.
     */
    public void DropMatchesCount() {
        for (FilterFlag<D> filter : field_filters) {
            filter.DropMatchesCount();
        }
    }

    public void ShowMatchesCount() {
        for(FilterFlag<D> filter : field_filters ){
            filter.ShowMatchesCount();
        }
    }

    /**
     * True when at least one flag is on. An empty list gives false, so Validate then passes
     * everything.
     */
    public boolean isActive() {
        for (FilterFlag<D> filter : field_filters) {
            if (filter.isActive()) return true;
        }
        return false;
    }
}
