/*
 * Table of environment values that builds EnvironmentValuesForm as its UI and can look a value up
 * by name across all rows.
 */
package zalleRex.GlobalData.EnvironmentValue;

import Common.Database.Tables.iDBTable;
import Common.Visual.DataSetControlForm;

import zalleRex.GlobalData.EnvironmentValue.UI.EnvironmentValuesForm;

import javax.swing.JPanel;

public class EnvironmentValuesDBTable extends iDBTable<EnvironmentValue> {
    public EnvironmentValuesDBTable() {
        super(EnvironmentValue.class);
    }

    @Override
    public String getSingleDescription() {
        return "переменная окружения";
    }

    @Override
    public String getPluralDescription() {
        return "переменные окружения";
    }

    @Override
    protected DataSetControlForm createUI(JPanel mountPanel) {
        return new EnvironmentValuesForm(this, mountPanel);
    }

    /**
     * The first row with this name, of any run configuration, or null.
     */
    public EnvironmentValue getEnvByName(String name) {
        // This is a linear scan with no filter on run configuration. If two configurations both
        // define PATH, whichever row Data yields first is returned, so callers that need one
        // configuration's value must check run_configuration_id themselves.
        for (EnvironmentValue value : Data.values())
            if (value.name.equals(name)) return value;
        return null;
    }
}
