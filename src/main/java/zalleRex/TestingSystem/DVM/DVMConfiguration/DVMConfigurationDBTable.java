/*
 * Binds DVMConfiguration rows to a table with Russian singular and plural labels. createUI builds
 * DVMConfigurationsForm as that table's form on the given mount panel.
 */
package zalleRex.TestingSystem.DVM.DVMConfiguration;

import Common.Database.Tables.iDBTable;
import Common.Visual.DataSetControlForm;

import zalleRex.TestingSystem.DVM.DVMConfiguration.UI.DVMConfigurationsForm;

import javax.swing.JPanel;

public class DVMConfigurationDBTable extends iDBTable<DVMConfiguration> {

    public DVMConfigurationDBTable() {
        super(DVMConfiguration.class);
    }

    @Override
    public String getSingleDescription() {
        return "конфигурация";
    }

    @Override
    public String getPluralDescription() {
        return "конфигурации";
    }

    @Override
    protected DataSetControlForm createUI(JPanel mountPanel) {
        return new DVMConfigurationsForm(this, mountPanel);
    }
}
