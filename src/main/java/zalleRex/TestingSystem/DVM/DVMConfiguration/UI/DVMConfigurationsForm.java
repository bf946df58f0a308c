/*
 * Specializes the generic configurations form for DVM. Deletion goes through the
 * DeleteConfiguration pass. The menu bar is titled with the table's plural label and offers
 * publish, save current, clone current, show tests and delete.
 */
package zalleRex.TestingSystem.DVM.DVMConfiguration.UI;

import Common.Database.Tables.DataSet;
import Common.Passes.PassCode_;
import Common.Visual.Menus.DataMenuBar;

import zalleRex.Passes.PassCode;
import zalleRex.TestingSystem.Common.Configuration.UI.ConfigurationsForm;
import zalleRex.TestingSystem.DVM.DVMConfiguration.DVMConfiguration;

import javax.swing.JPanel;

public class DVMConfigurationsForm extends ConfigurationsForm<DVMConfiguration> {

    public DVMConfigurationsForm(DataSet<?, DVMConfiguration> dataSource_in, JPanel mountPanel_in) {
        super(dataSource_in, mountPanel_in);
    }

    @Override
    public PassCode_ getDeletePassCode() {
        return PassCode.DeleteConfiguration;
    }

    @Override
    public DataMenuBar createMenuBar() {
        // The delete code passed here is the same one getDeletePassCode returns, so both ways of
        // deleting run the same pass.
        return new DataMenuBar(dataSource.getPluralDescription(),
                PassCode.PublishConfiguration,
                PassCode.SaveCurrentDVMConfiguration,
                PassCode.CloneCurrentDVMConfiguration,
                PassCode.ShowCurrentDVMConfigurationTests,
                PassCode.DeleteConfiguration);
    }
}
