/*
 * Parses a Configuration's three packed JSON strings into group, test and settings lists and
 * builds two display summaries from them. The constructor does all parsing and summarising once,
 * so later edits to the JSON objects do not update groupsSummary or settingsSummary. The getter
 * methods map the stored ids to objects in Global.testingServer.db, skip ids that db lacks and
 * return a new Vector on each call.
 */
package zalleRex.ServerObjectsCache;

import Common.Utils.Utils_;

import zalleRex.Global;
import zalleRex.TestingSystem.Common.Configuration.Configuration;
import zalleRex.TestingSystem.Common.Group.Group;
import zalleRex.TestingSystem.Common.Group.Json.GroupJson;
import zalleRex.TestingSystem.Common.Group.Json.GroupsJson;
import zalleRex.TestingSystem.Common.Settings.Json.SettingsArrayJson;
import zalleRex.TestingSystem.Common.Settings.Json.SettingsJson;
import zalleRex.TestingSystem.Common.Test.Json.TestJson;
import zalleRex.TestingSystem.Common.Test.Json.TestsJson;
import zalleRex.TestingSystem.Common.Test.Test;

import java.util.LinkedHashMap;
import java.util.Vector;

public class ConfigurationCache extends VisualCache {

    public GroupsJson groupsJson = null;
    public TestsJson testsJson = null;
    public SettingsArrayJson settingsJson = null;

    //________summary data
    public String settingsSummary = null;
    public Vector<String> groupsSummary = null;


    public ConfigurationCache(Configuration configuration) {

        // An empty packed string gives a fresh empty container instead of being parsed, and the
        // tests and settings below work the same way; the packed string must be non-null because
        // isEmpty is called on it.
        if (configuration.packedGroupsJson.isEmpty())
            groupsJson = new GroupsJson();
        else
            groupsJson = Utils_.gson.fromJson(configuration.packedGroupsJson, GroupsJson.class);

        if (configuration.packedTestsJson.isEmpty())
            testsJson = new TestsJson();
        else
            testsJson = Utils_.gson.fromJson(configuration.packedTestsJson, TestsJson.class);

        if (configuration.packedSettingsJson.isEmpty())
            settingsJson = new SettingsArrayJson();
        else
            settingsJson = Utils_.gson.fromJson(configuration.packedSettingsJson, SettingsArrayJson.class);

        //________________GroupsSummary
        LinkedHashMap<String, Vector<String>> gmap = new LinkedHashMap<>();
        // The LinkedHashMap keeps languages in first-seen order, so groups (C,"a"), (Fortran,"b"),
        // (C,"c") give the lines "C: a;c" and "Fortran: b".
        for (GroupJson groupJson : groupsJson.array) {
            Vector<String> vector = null;
            if (gmap.containsKey(groupJson.language))
                vector = gmap.get(groupJson.language);
            else {
                vector = new Vector<>();
                gmap.put(groupJson.language, vector);
            }
            vector.add(groupJson.description);
        }

        groupsSummary = new Vector<>();
        for (String language : gmap.keySet()) {
            groupsSummary.add(language + ": " + String.join(";", gmap.get(language)));
        }

        //-----------SettingsSummary
        Vector<String> settingsDescriptionsVector = new Vector<>();
        // The loop variable shadows the field, which is why the array is reached through this; no
        // settings gives an empty summary string.
        for (SettingsJson settingsJson : this.settingsJson.array)
            settingsDescriptionsVector.add(settingsJson.description);
        settingsSummary = String.join(";", settingsDescriptionsVector);

    }

    /**
     * Counts JSON entries, including tests that db lacks, so this can exceed getTests().size().
     */
    public int getTestsCount() {
        return testsJson.array.size();
    }

    public Vector<Group> getGroups(){
        Vector<Group> groups=new Vector<>();

        for(GroupJson groupJson:groupsJson.array)
            if(Global.testingServer.db.groups.containsKey(groupJson.id))
                groups.add(Global.testingServer.db.groups.get(groupJson.id));

        return groups;
    }

    public Vector<Test> getTests(){
        Vector<Test> tests=new Vector<>();

        for(TestJson testJson:testsJson.array)
            if(Global.testingServer.db.tests.containsKey(testJson.id))
                tests.add(Global.testingServer.db.tests.get(testJson.id));

        return tests;
    }

    public Vector<Test> getGroupTests(Group group){
        Vector<Test> tests=new Vector<>();

        for(TestJson testJson:testsJson.array)
            if(Global.testingServer.db.tests.containsKey(testJson.id)){
                Test test=Global.testingServer.db.tests.get(testJson.id);
                // Keeps only tests of the given group; a test listed here but missing from db is
                // skipped before its group is checked.
                if(test.group_id==group.id)
                    tests.add(test);
            }

        return tests;
    }

}
