/*
 * Table of profile settings: it supplies the names shown in the interface and builds the read-only
 * SapforProfileSettingsForm on the given panel.
 */
package zalleRex.GlobalData.SapforProfileSetting;

import Common.Database.Tables.iDBTable;
import Common.Visual.DataSetControlForm;

import zalleRex.GlobalData.SapforProfileSetting.UI.SapforProfileSettingsForm;

import javax.swing.JPanel;

public class SapforProfileSettingsDBTable extends iDBTable<SapforProfileSetting> {
    public SapforProfileSettingsDBTable() {
        super(SapforProfileSetting.class);
    }

    @Override
    public String getSingleDescription() {
        return "настройка профиля";
    }

    @Override
    public String getPluralDescription() {
        return "настройки профиля";
    }

    @Override
    protected DataSetControlForm createUI(JPanel mountPanel) {
        return new SapforProfileSettingsForm(this, mountPanel);
    }
}
