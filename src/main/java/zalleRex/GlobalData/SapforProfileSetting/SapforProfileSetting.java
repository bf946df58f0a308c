/*
 * Stores one setting value as text together with its name; sapforprofile_id links it to a profile
 * and is -1 until set.
 */
package zalleRex.GlobalData.SapforProfileSetting;

import Common.Database.Objects.iDBObject;

import zalleRex.GlobalData.Settings.SettingName;

import com.sun.org.glassfish.gmbal.Description;

/**
 * One setting value of a profile.
 */
public class SapforProfileSetting extends iDBObject {
    public SettingName name = SettingName.Undefined;
    public String value = "";
    @Description("DEFAULT -1")
    public int sapforprofile_id = -1;

    public SapforProfileSetting() {
    }
}
