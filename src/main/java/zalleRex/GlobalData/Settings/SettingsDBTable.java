/*
 * Holds one DBSetting row per SettingName, keyed by the enum constant. AddAll must run before
 * settings are read, so that every name except Undefined has a row. getSettingsByOwner walks the
 * enum in declaration order, and getSapforSettingsText builds on it to render the visible SAPFOR
 * options as text.
 */
package zalleRex.GlobalData.Settings;

import Common.Database.Tables.DBTable;

import zalleRex.Repository.Component.ComponentType;

import java.util.Vector;

/**
 * The settings, keyed by their names.
 */
public class SettingsDBTable extends DBTable<SettingName, DBSetting> {
    public SettingsDBTable() {
        super(SettingName.class, DBSetting.class);
    }

    @Override
    public String getSingleDescription() {
        return "настройка";
    }

    @Override
    public String getPluralDescription() {
        return "настройки";
    }

    /**
     * Inserts a row with the default value for every setting that has none, and brings the owner
     * and visibility of stored rows in line with their names.
     */
    public void AddAll() throws Exception {
        for (SettingName name : SettingName.values()) {
            // Undefined never gets a row.
            if (name.equals(SettingName.Undefined)) continue;
            if (!containsKey(name))
                getDb().Insert(new DBSetting(name));
            else {
                DBSetting setting = get(name);
                // Stored values are never touched here. Owner and visibility are rewritten from
                // SettingName, and written only when they differ, for example after a constant's
                // owner changes in the enum.
                if (setting.Visible != name.isVisible() || !setting.Owner.equals(name.getOwner())) {
                    setting.Visible = name.isVisible();
                    setting.Owner = name.getOwner();
                    getDb().Update(setting);
                }
            }
        }
    }

    /**
     * Settings of the owner, in the order of their names.
     */
    public Vector<DBSetting> getSettingsByOwner(ComponentType owner) {
        Vector<DBSetting> res = new Vector<>();
        // Iterating the enum rather than the table gives declaration order. Names without a row
        // are skipped.
        for (SettingName name : SettingName.values())
            if (containsKey(name) && get(name).Owner.equals(owner)) res.add(get(name));
        return res;
    }

    /**
     * A header line, then one line per visible SAPFOR option: four characters of indent, the
     * description, "=" and the value. ApplyBugReportSettings reads it back.
     */
    public String getSapforSettingsText() {
        Vector<String> lines = new Vector<>();
        lines.add("Настройки SAPFOR:");
        for (DBSetting setting : getSettingsByOwner(ComponentType.SapforOptions))
            if (setting.Visible)
                lines.add("    " + setting.Name.getDescription() + "=" + setting.Value);
        // Lines are joined with "\n", with no trailing newline.
        return String.join("\n", lines);
    }
}
