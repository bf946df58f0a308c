/*
 * Shows SAPFOR configurations with the columns common to all configuration forms plus an etalon
 * column. The delete and menu actions are bound to SAPFOR-specific passes.
 */
package zalleRex.TestingSystem.SAPFOR.SapforConfiguration.UI;

import Common.Database.Tables.DataSet;
import Common.Passes.PassCode_;
import Common.Visual.Menus.DataMenuBar;
import Common.Visual.Tables.ColumnInfo;

import zalleRex.Passes.PassCode;
import zalleRex.TestingSystem.Common.Configuration.UI.ConfigurationsForm;
import zalleRex.TestingSystem.SAPFOR.SapforConfiguration.SapforConfiguration;

import javax.swing.JPanel;

public class SapforConfigurationsForm extends ConfigurationsForm<SapforConfiguration> {

    public SapforConfigurationsForm(DataSet<?, SapforConfiguration> dataSource_in, JPanel mountPanel_in) {
        super(dataSource_in, mountPanel_in);
    }

    @Override
    protected void createColumns() {
        // The shared columns are added first, so the etalon column is always the last one.
        super.createColumns();
        AddColumns(new ColumnInfo<SapforConfiguration>("эталон") {
            @Override
            public Object getFieldAt(SapforConfiguration object) {
                return object.printEthalon();
            }
        });
    }

    @Override
    public PassCode_ getDeletePassCode() {
        return PassCode.DeleteSapforConfiguration;
    }

    @Override
    public DataMenuBar createMenuBar() {
        // DeleteSapforConfiguration appears both here and in getDeletePassCode, so both entry
        // points name the same pass.
        return new DataMenuBar(dataSource.getPluralDescription(),
                PassCode.PublishSapforConfiguration,
                PassCode.SaveCurrentSAPFORConfiguration,
                PassCode.CloneCurrentSapforConfiguration,
                PassCode.ShowCurrentSapforConfigurationTests,
                PassCode.DeleteSapforConfiguration);
    }
}
