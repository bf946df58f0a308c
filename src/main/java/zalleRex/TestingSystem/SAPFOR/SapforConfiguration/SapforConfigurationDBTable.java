/*
 * Database table of SapforConfiguration rows. It names them for the UI, builds
 * SapforConfigurationsForm as their view and picks out the rows marked for automatic testing.
 */
package zalleRex.TestingSystem.SAPFOR.SapforConfiguration;

import Common.Database.Tables.iDBTable;
import Common.Visual.DataSetControlForm;

import zalleRex.TestingSystem.SAPFOR.SapforConfiguration.UI.SapforConfigurationsForm;

import java.util.Vector;

import javax.swing.JPanel;

public class SapforConfigurationDBTable extends iDBTable<SapforConfiguration> {

    public SapforConfigurationDBTable() {
        super(SapforConfiguration.class);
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
        return new SapforConfigurationsForm(this, mountPanel);
    }

    /**
     * The configurations marked for automatic testing (autoTesting == 1), in table order.
     */
    public Vector<SapforConfiguration> getAutoConfigurations() {
        Vector<SapforConfiguration> res = new Vector<>();
        // Any autoTesting value other than exactly 1 leaves a configuration out. With none marked,
        // the result is an empty vector, never null.
        for (SapforConfiguration configuration : Data.values())
            if (configuration.autoTesting == 1)
                res.add(configuration);
        return res;
    }
}
