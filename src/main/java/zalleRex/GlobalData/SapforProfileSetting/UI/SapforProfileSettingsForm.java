/*
 * Shows the settings of the current profile as name and value columns, with no key column, no
 * check boxes and no menu bar. Rows are filtered on each visibility check by matching the profile
 * key against the profile table's current row.
 */
package zalleRex.GlobalData.SapforProfileSetting.UI;

import Common.Database.Tables.DataSet;
import Common.MainModule_;
import Common.Visual.DataSetControlForm;
import Common.Visual.Tables.ColumnInfo;

import zalleRex.GlobalData.SapforProfile.SapforProfile;
import zalleRex.GlobalData.SapforProfileSetting.SapforProfileSetting;

import javax.swing.JPanel;

/**
 * Read-only list of the current profile's settings.
 */
public class SapforProfileSettingsForm extends DataSetControlForm<SapforProfileSetting> {
    public SapforProfileSettingsForm(DataSet<?, SapforProfileSetting> dataSource_in, JPanel mountPanel_in) {
        super(dataSource_in, mountPanel_in);
    }

    @Override
    protected boolean isPKVisible() {
        return false;
    }

    @Override
    protected boolean hasCheckBox() {
        return false;
    }

    @Override
    protected boolean hasMenuBar() {
        return false;
    }

    @Override
    protected void createColumns() {
        AddColumns(
                new ColumnInfo<SapforProfileSetting>("настройка") {
                    @Override
                    public Object getFieldAt(SapforProfileSetting object) {
                        // Shows the setting's description instead of its enum name.
                        return object.name.getDescription();
                    }
                },
                new ColumnInfo<SapforProfileSetting>("значение") {
                    @Override
                    public Object getFieldAt(SapforProfileSetting object) {
                        return object.value;
                    }
                }
        );
    }

    @Override
    public boolean isObjectVisible(SapforProfileSetting object) {
        // Both the base visibility check and the profile match must hold.
        return super.isObjectVisible(object) &&
                MainModule_.instance.getDb().getTable(SapforProfile.class).getUI().matchCurrentID(object.sapforprofile_id);
    }
}
