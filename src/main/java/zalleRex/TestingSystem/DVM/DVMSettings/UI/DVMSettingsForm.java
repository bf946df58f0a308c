/*
 * Shows DVMSettings rows in a table of eight columns read from the objects, and ties the form to
 * its dialog, delete pass and menu. getDialog supplies DVMSettingsDialog, deletion uses
 * DeleteDVMSettings, and the menu offers publish, clone and delete. A double click does not edit
 * locally: it runs an EditServerObject pass for DVMSettings against Global.testingServer.
 */
package zalleRex.TestingSystem.DVM.DVMSettings.UI;

import Common.Database.Tables.DataSet;
import Common.Passes.PassCode_;
import Common.Visual.DataSetControlForm;
import Common.Visual.Menus.DataMenuBar;
import Common.Visual.Tables.ColumnInfo;
import Common.Visual.Windows.Dialog.DBObjectDialog;

import zalleRex.Global;
import zalleRex.Passes.PassCode;
import zalleRex.Passes.Server.EditServerObject;
import zalleRex.TestingSystem.DVM.DVMSettings.DVMSettings;

import javax.swing.JPanel;

/**
 * Table of DVM testing settings; the checked rows are what SaveCurrentDVMConfiguration stores.
 */
public class DVMSettingsForm extends DataSetControlForm<DVMSettings> {

    public DVMSettingsForm(DataSet<?, DVMSettings> dataSource_in, JPanel mountPanel_in) {
        super(dataSource_in, mountPanel_in);
    }

    @Override
    protected void createColumns() {
        // Each ColumnInfo carries its header and a getFieldAt method that reads one value from the
        // row's DVMSettings.
        AddColumns(
                new ColumnInfo<DVMSettings>("имя") {
                    @Override
                    public Object getFieldAt(DVMSettings object) {
                        return object.description;
                    }
                },
                new ColumnInfo<DVMSettings>("флаги") {
                    @Override
                    public Object getFieldAt(DVMSettings object) {
                        return object.flags;
                    }
                },
                new ColumnInfo<DVMSettings>("окружение") {
                    @Override
                    public Object getFieldAt(DVMSettings object) {
                        return object.environments;
                    }
                },
                new ColumnInfo<DVMSettings>("usr.par") {
                    @Override
                    public Object getFieldAt(DVMSettings object) {
                        // printUsrPar formats this column, and DVMRunTask packs the same text for
                        // the planner, so the column shows exactly what runs receive.
                        return object.printUsrPar();
                    }
                },
                new ColumnInfo<DVMSettings>("мин. решётка") {
                    @Override
                    public Object getFieldAt(DVMSettings object) {
                        return object.min_dim_proc_count;
                    }
                },
                new ColumnInfo<DVMSettings>("макс. решётка") {
                    @Override
                    public Object getFieldAt(DVMSettings object) {
                        return object.max_dim_proc_count;
                    }
                },
                new ColumnInfo<DVMSettings>("макс. процессов") {
                    @Override
                    public Object getFieldAt(DVMSettings object) {
                        return object.max_proc_count;
                    }
                },
                new ColumnInfo<DVMSettings>("куб") {
                    @Override
                    public Object getFieldAt(DVMSettings object) {
                        // cube is an int flag: only 1 shows as yes, and 0 or any other value shows
                        // as no.
                        return object.cube == 1 ? "Да" : "Нет";
                    }
                });
    }

    @Override
    protected DBObjectDialog getDialog() {
        // Each call builds a new dialog, so no field values carry over from one edit to the next.
        return new DVMSettingsDialog();
    }

    @Override
    public PassCode_ getDeletePassCode() {
        return PassCode.DeleteDVMSettings;
    }

    @Override
    public DataMenuBar createMenuBar() {
        // The delete entry uses the same pass code that getDeletePassCode returns.
        return new DataMenuBar(dataSource.getPluralDescription(),
                PassCode.PublishDVMSettings,
                PassCode.CloneDVMSettings,
                PassCode.DeleteDVMSettings);
    }

    /**
     * A double click edits the settings on the server.
     */
    @Override
    protected void MouseAction2() throws Exception {
        // The anonymous subclass only overrides getDescription to give the pass its Russian title.
        // Do runs at once, and any exception it throws propagates out of MouseAction2.
        new EditServerObject<>(Global.testingServer, DVMSettings.class) {
            @Override
            public String getDescription() {
                return "Редактировать параметры тестирования DVM";
            }
        }.Do();
    }
}
