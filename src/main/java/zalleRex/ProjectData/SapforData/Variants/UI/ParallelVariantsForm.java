/*
 * Shows the variants with their predicted time and processors, blank until predicted. The menu bar
 * holds the predict and create passes for checked variants, and two buttons that both run the
 * generation pass: one asks for all filtered variants, the other for a covering set.
 */
package zalleRex.ProjectData.SapforData.Variants.UI;

import Common.Database.Tables.DataSet;
import Common.Visual.DataSetControlForm;
import Common.Visual.Menus.DataMenuBar;
import Common.Visual.Tables.ColumnInfo;

import zalleRex.Global;
import zalleRex.Passes.PassCode;
import zalleRex.ProjectData.SapforData.Variants.ParallelVariant;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * The generated parallel variants with their predicted times; the checked ones are predicted or
 * made into parallel versions.
 */
public class ParallelVariantsForm extends DataSetControlForm<ParallelVariant> {
    public ParallelVariantsForm(DataSet<?, ParallelVariant> dataSource_in, JPanel mountPanel_in) {
        super(dataSource_in, mountPanel_in);
    }

    @Override
    protected void createColumns() {
        AddColumns(
                new ColumnInfo<ParallelVariant>("время (с)") {
                    @Override
                    public Object getFieldAt(ParallelVariant object) {
                        // A negative time means not predicted yet and shows as a blank cell, not
                        // -1.
                        return (object.time < 0) ? "" : object.time;
                    }
                },
                new ColumnInfo<ParallelVariant>("процессоры") {
                    @Override
                    public Object getFieldAt(ParallelVariant object) {
                        return (object.processors < 0) ? "" : object.processors;
                    }
                });
    }

    /**
     * All the variants the filters let through, or a set that covers every allowed state of each
     * dimension; then prediction and parallel versions of the checked ones.
     */
    @Override
    public DataMenuBar createMenuBar() {
        return new DataMenuBar(dataSource.getPluralDescription(), PassCode.PredictParallelVariants, PassCode.CreateParallelVariants) {
            {
                // One loop builds both buttons: true gives the all-variants button, false the
                // covering one.
                for (boolean all : new boolean[]{true, false}) {
                    JButton button = new JButton(all ? "Все варианты" : "Покрытие");
                    button.setToolTipText(PassCode.GenerateParallelVariants.getDescription());
                    // The lambda captures this iteration's value of all, so each button passes its
                    // own flag to the generation pass.
                    button.addActionListener(e -> Global.mainModule.getPass(PassCode.GenerateParallelVariants).Do(all));
                    add(button);
                }
            }
        };
    }
}
