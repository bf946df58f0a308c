/*
 * Database table for DVMSettings records; both descriptions return the same Russian label. Its UI
 * is a DVMSettingsForm mounted in the given panel.
 */
package zalleRex.TestingSystem.DVM.DVMSettings;

import Common.Database.Tables.iDBTable;
import Common.Visual.DataSetControlForm;

import zalleRex.TestingSystem.DVM.DVMSettings.UI.DVMSettingsForm;

import javax.swing.JPanel;

public class DVMSettingsDBTable extends iDBTable<DVMSettings> {
    public DVMSettingsDBTable()  {
        super(DVMSettings.class);
    }

    @Override
    public String getSingleDescription() {
        return "параметры тестирования";
    }

    @Override
    public String getPluralDescription() {
        return "параметры тестирования";
    }

    @Override
    protected DataSetControlForm createUI(JPanel mountPanel) {
        return new DVMSettingsForm(this, mountPanel);
    }
}
