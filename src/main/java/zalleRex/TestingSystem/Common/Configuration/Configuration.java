/*
 * Holds one testing configuration as a database row: numeric options plus its groups, tests and
 * settings kept as JSON text in three string fields. The saveXAsJson methods replace a whole
 * packed field from a vector of objects. The tryUpdate and tryDelete methods instead build a
 * ConfigurationCache from this object, edit its group, settings or test list in place by id, and
 * write that list back through Utils_.gson into the matching packed field. SynchronizeFields
 * copies each of these fields from another Configuration, so a new field needs a line there as
 * well.
 */
package zalleRex.TestingSystem.Common.Configuration;

import Common.Database.Objects.DBObject;
import Common.Database.Objects.riDBObject;
import Common.Utils.TextLog;
import Common.Utils.Utils_;

import zalleRex.ServerObjectsCache.ConfigurationCache;
import zalleRex.TestingSystem.Common.Group.Group;
import zalleRex.TestingSystem.Common.Group.Json.GroupJson;
import zalleRex.TestingSystem.Common.Group.Json.GroupsJson;
import zalleRex.TestingSystem.Common.Settings.Json.SettingsArrayJson;
import zalleRex.TestingSystem.Common.Settings.Json.SettingsJson;
import zalleRex.TestingSystem.Common.Settings.Settings;
import zalleRex.TestingSystem.Common.Test.Json.TestJson;
import zalleRex.TestingSystem.Common.Test.Json.TestsJson;
import zalleRex.TestingSystem.Common.Test.Test;

import com.sun.org.glassfish.gmbal.Description;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Vector;

import javax.swing.ImageIcon;

public class Configuration extends riDBObject {
    /**
     * Copied by SynchronizeFields like the annotated fields below, but it carries no DEFAULT
     * description.
     */
    public int maxtime = 300;

    @Description(value = "DEFAULT 0")
    public int autoTesting = 0;

    @Description(value = "DEFAULT 1")
    public int kernels = 1;

    @Description(value = "DEFAULT ''")
    public String packedGroupsJson = "";

    @Description(value = "DEFAULT ''")
    public String packedTestsJson = "";

    @Description(value = "DEFAULT ''")
    public String packedSettingsJson = "";

    @Description(value = "DEFAULT -1")
    public int ethalon_id = -1;   //-1 - нет эталона

    /**
     * Any positive value prints as "Да" (yes); zero or a negative value prints as "Нет" (no).
     */
    public String printAuto() {
        return autoTesting > 0 ? "Да" : "Нет";
    }

    /**
     * Any id other than -1 is shown as plain digits, e.g. 7 becomes "7".
     */
    public String printEthalon() {
        return ethalon_id == -1 ? "—" : String.valueOf(ethalon_id);
    }

    /**
     * Only 0 turns into 1; every other value, including 2, turns into 0.
     */
    public void SwitchAuto() {
        autoTesting = autoTesting == 0 ? 1 : 0;
    }

    /**
     * Only an exact value of 1 selects RedPick; any other value selects NotPick.
     */
    public ImageIcon GetAutoIcon() {
        return Utils_.getIcon("/Common/icons/" + (autoTesting == 1 ? "RedPick" : "NotPick") + ".png");
    }

    /**
     * Replaces the packed group list as a whole, so earlier content of packedGroupsJson is not
     * merged in.
     */
    public void saveGroupsAsJson(Vector<Group> groups)
    {
        packedGroupsJson = Utils_.gson.toJson(new GroupsJson(groups));
    }

    public void saveTestsAsJson(Vector<Test> tests)
    {
        packedTestsJson = Utils_.gson.toJson(new TestsJson(tests));
    }

    public void saveSettingsAsJson(Vector<Settings> settings)
    {
        packedSettingsJson = Utils_.gson.toJson(new SettingsArrayJson(settings));
    }

    /**
     * The cast runs after the base fields are copied, so a src of another DBObject type throws
     * ClassCastException with this object already partly updated.
     */
    @Override
    public void SynchronizeFields(DBObject src) {
        super.SynchronizeFields(src);

        Configuration c = (Configuration) src;

        ethalon_id = c.ethalon_id;
        maxtime = c.maxtime;
        autoTesting = c.autoTesting;
        kernels = c.kernels;
        packedGroupsJson = c.packedGroupsJson;
        packedTestsJson = c.packedTestsJson;
        packedSettingsJson = c.packedSettingsJson;
    }

    public boolean validate(TextLog log) {
        return true;
    }

    @Override
    public String getDialogName() {
        return description;
    }

    /**
     * Stops at the first entry whose id equals group.id, copies the description and the language
     * as text into it, and re-serializes the whole group list. With no match it returns false and
     * leaves packedGroupsJson untouched. Only these two Group fields are stored here.
     */
    public boolean tryUpdateGroup(Group group)
    {
        ConfigurationCache unpacked = new ConfigurationCache(this);

        for (GroupJson groupJson : unpacked.groupsJson.array)
        {
            if (groupJson.id == group.id)
            {
                groupJson.description = group.description;
                groupJson.language = String.valueOf(group.language);
                packedGroupsJson = Utils_.gson.toJson(unpacked.groupsJson);

                return true;
            }
        }

        return false;
    }

    /**
     * Rebuilds the list without every entry that has a matching id, so duplicates of one id all
     * go. The packed field is rewritten only if there was at least one match. Example: ids 1, 2, 1
     * with group 1 leave [2] and return true.
     */
    public boolean tryDeleteGroup(Group group)
    {
        boolean found = false;

        ConfigurationCache unpacked = new ConfigurationCache(this);

        List<GroupJson> actualGroups = new Vector<>();

        for (GroupJson groupJson : unpacked.groupsJson.array)
        {
            if (groupJson.id == group.id)
                found = true;
            else
                actualGroups.add(groupJson);
        }

        if (found)
        {
            unpacked.groupsJson.array = actualGroups;

            packedGroupsJson = Utils_.gson.toJson(unpacked.groupsJson);
        }

        return found;
    }

    /**
     * Only the description is copied into the settings entry, and only the first entry with the id
     * is changed.
     */
    public boolean tryUpdateSettings(Settings settings)
    {
        ConfigurationCache unpacked = new ConfigurationCache(this);

        for (SettingsJson settingsJson : unpacked.settingsJson.array)
        {
            if (settingsJson.id == settings.id)
            {
                settingsJson.description = settings.description;
                packedSettingsJson = Utils_.gson.toJson(unpacked.settingsJson);

                return true;
            }
        }

        return false;
    }

    /**
     * Uses the same filter-and-rewrite steps as tryDeleteGroup, applied to the settings list and
     * packedSettingsJson.
     */
    public boolean tryDeleteSettings(Settings settings)
    {
        boolean found = false;

        ConfigurationCache unpacked = new ConfigurationCache(this);

        List<SettingsJson> actualSettings = new Vector<>();

        for (SettingsJson settingsJson : unpacked.settingsJson.array)
        {
            if (settingsJson.id == settings.id)
                found = true;
            else
                actualSettings.add(settingsJson);
        }

        if (found)
        {
            unpacked.settingsJson.array = actualSettings;

            packedSettingsJson = Utils_.gson.toJson(unpacked.settingsJson);
        }

        return found;
    }

    /**
     * Uses the same filter-and-rewrite steps as tryDeleteGroup, applied to the test list and
     * packedTestsJson.
     */
    public boolean tryDeleteTest(Test test)
    {
        boolean found = false;

        ConfigurationCache unpacked = new ConfigurationCache(this);

        List<TestJson> actualTests = new Vector<>();

        for (TestJson testJson : unpacked.testsJson.array)
        {
            if (testJson.id == test.id)
                found = true;
            else
                actualTests.add(testJson);
        }

        if (found)
        {
            unpacked.testsJson.array = actualTests;

            packedTestsJson = Utils_.gson.toJson(unpacked.testsJson);
        }

        return found;
    }

    /**
     * Removes each test entry whose id is a key of the map; the map's values are never read.
     * Example: keys {3, 5} against stored ids 1, 3, 5 leave [1] and return true. An empty map
     * returns false without a rewrite.
     */
    public boolean tryDeleteTests(LinkedHashMap<Integer, Test> tests)
    {
        boolean found = false;

        ConfigurationCache unpacked = new ConfigurationCache(this);

        List<TestJson> actualTests = new Vector<>();

        for (TestJson testJson : unpacked.testsJson.array)
        {
            if (tests.containsKey(testJson.id))
                found = true;
            else
                actualTests.add(testJson);
        }

        if (found)
        {
            unpacked.testsJson.array = actualTests;

            packedTestsJson = Utils_.gson.toJson(unpacked.testsJson);
        }

        return found;
    }
}
