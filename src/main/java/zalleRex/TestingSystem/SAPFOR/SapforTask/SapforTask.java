/*
 * Models one test run of a pass sequence under one configuration. The three-argument constructor
 * fills it from a testing set, a test and a configuration, and flattens the pass codes into a
 * space-separated string that getPassesInfo parses back. After a run, versions holds the chain of
 * produced versions, and variants holds the parallel variants under the last one. Both lists are
 * Gson-exposed but are not copied by SynchronizeFields. checkMatch compares two tasks, and getNode
 * and getVersionsTree build Swing tree nodes from a task.
 */
package zalleRex.TestingSystem.SAPFOR.SapforTask;

import Common.Database.Objects.DBObject;
import Common.Utils.Utils_;

import zalleRex.GlobalData.Tasks.TaskState;
import zalleRex.Passes.PassCode;
import zalleRex.TestingSystem.SAPFOR.Json.SapforConfiguration_json;
import zalleRex.TestingSystem.SAPFOR.Json.SapforTest_json;
import zalleRex.TestingSystem.SAPFOR.Json.SapforTestingSet_json;
import zalleRex.TestingSystem.SAPFOR.Json.SapforVersion_json;
import zalleRex.TestingSystem.SAPFOR.Json.VersionComparisonState;
import zalleRex.TestingSystem.SAPFOR.SapforTasksPackage.UI.SapforPackageTreeNode;
import zalleRex.TestingSystem.SAPFOR.SapforTasksPackage.UI.SapforTaskNode;
import zalleRex.TestingSystem.SAPFOR.SapforTasksPackage.UI.VersionNode;

import com.google.gson.annotations.Expose;
import com.sun.org.glassfish.gmbal.Description;

import java.io.File;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;

public class SapforTask extends DBObject {

    @Expose public long id = -1;
    @Expose public int set_id = 0;
    @Expose public int sapfor_configuration_id = -1;

    @Expose public long sapfortaskspackage_id = -1;
    @Expose public String test_description = "";
    @Expose public String group_description = "";
    @Expose public String flags = "";
    /**
     * Pass enum names joined by single spaces; getPassesInfo splits on the same separator and
     * resolves each name with PassCode.valueOf.
     */
    @Expose public String codes = "";
    @Expose public long StartDate = 0;
    @Expose public long ChangeDate = 0;

    @Description("DEFAULT ''")
    public String versionsDescription = "";

    @Description("IGNORE")
    @Expose
    public Vector<SapforVersion_json> versions = new Vector<>();

    @Description("IGNORE")
    @Expose
    public Vector<SapforVersion_json> variants = new Vector<>();

    @Expose public TaskState state = TaskState.Inactive;

    @Description("IGNORE")
    public ComparisonState comparisonState = ComparisonState.Unknown;

    public SapforTask() {
    }

    public SapforTask(SapforTask src) {
        SynchronizeFields(src);
    }

    public SapforTask(SapforTestingSet_json testingSet,
                      SapforTest_json test,
                      SapforConfiguration_json sapforConfiguration_json) {
        this.id = -1;
        this.set_id = testingSet.id;
        this.sapfortaskspackage_id = -1;
        this.group_description = test.group_description;
        this.test_description = test.description;
        this.sapfor_configuration_id = sapforConfiguration_json.id;
        this.flags = sapforConfiguration_json.flags;
        Vector<String> codes_s = new Vector<>();
        for (PassCode code : sapforConfiguration_json.codes) {
            codes_s.add(code.toString());
        }
        // Example: configuration codes A and B give "A B", and no codes give an empty string.
        this.codes = String.join(" ", codes_s);
    }

    /**
     * Example: group g, test t and configuration 5 give g_t_5. set_id and flags are not part of
     * the key, so tasks that differ only there share the same key.
     */
    public String getUniqueKey() {
        return group_description + "_" + test_description + "_" + sapfor_configuration_id;
    }

    public String getSummary() {
        Vector<String> lines = new Vector<>();
        lines.add(group_description);
        lines.add(test_description);
        lines.add(codes);
        lines.add(flags);
        return String.join(" ", lines);
    }

    /**
     * Clears run results only; the dates, comparisonState and versionsDescription stay as they
     * were.
     */
    public void Reset() {
        state = TaskState.Inactive;
        versions.clear();
        variants.clear();
    }

    @Override
    public Object getPK() {
        return id;
    }

    @Override
    public void SynchronizeFields(DBObject object) {
        super.SynchronizeFields(object);
        // versions, variants and comparisonState are not copied. The copy constructor leaves them
        // empty and Unknown, while a sync onto an existing task keeps that task's own values.
        SapforTask t = (SapforTask) object;
        this.id = t.id;
        this.set_id = t.set_id;
        this.sapfor_configuration_id = t.sapfor_configuration_id;
        this.sapfortaskspackage_id = t.sapfortaskspackage_id;
        this.test_description = t.test_description;
        this.group_description = t.group_description;
        this.versionsDescription = t.versionsDescription;
        this.flags = t.flags;
        this.codes = t.codes;
        this.StartDate = t.StartDate;
        this.ChangeDate = t.ChangeDate;
        this.state = t.state;
    }

    public String getVersionsChain() {

        Vector<String> versionsLines = new Vector<>();
        // Starts at index 1, so the first version is left out. Versions v0, v1 and v2 plus some
        // variants give bracketed v1, bracketed v2 and the bracketed parallel-variants
        // description, joined by arrows. A single version with no variants gives an empty string.
        for (int i = 1; i < versions.size(); i++) {
            versionsLines.add(Utils_.Brackets(versions.get(i).description));
        }

        if (!variants.isEmpty()) {
            versionsLines.add(Utils_.Brackets(PassCode.CreateParallelVariants.getDescription()));
        }
        return String.join("→", versionsLines);
    }

    public LinkedHashMap<String, SapforVersion_json> getSortedVersions() {
        LinkedHashMap<String, SapforVersion_json> res = new LinkedHashMap<>();
        for (SapforVersion_json version_json : versions) {
            res.put(version_json.version, version_json);
        }
        // A variant with the same name as a version replaces that version's value but keeps its
        // earlier position, because LinkedHashMap keeps the order of first insertion.
        for (SapforVersion_json variant_json : variants) {
            res.put(variant_json.version, variant_json);
        }
        return res;
    }

    /**
     * comparisonState is not reset first, so a task that is already NotMatch stays NotMatch. Only
     * this task's state is checked at the end, so task2 becomes Match whenever this task is still
     * Unknown.
     */
    public void checkMatch(SapforTask task2) {
        if (!state.equals(task2.state)) {
            comparisonState = ComparisonState.NotMatch;
            task2.comparisonState = ComparisonState.NotMatch;
        }

        if (versions.size() != task2.versions.size()
                || variants.size() != task2.variants.size()) {
            comparisonState = ComparisonState.NotMatch;
            task2.comparisonState = ComparisonState.NotMatch;
        }

        LinkedHashMap<String, SapforVersion_json> versions_1 = getSortedVersions();
        LinkedHashMap<String, SapforVersion_json> versions_2 = task2.getSortedVersions();

        // Only this task's names are looked up. A version found only in task2 gets no mark, though
        // the size check above still marks both tasks NotMatch when the counts differ.
        for (String name_1 : versions_1.keySet()) {
            if (versions_2.containsKey(name_1)) {
                SapforVersion_json version1 = versions_1.get(name_1);
                SapforVersion_json version2 = versions_2.get(name_1);
                if (!version1.isMatch(version2)) {
                    comparisonState = ComparisonState.NotMatch;
                    task2.comparisonState = ComparisonState.NotMatch;
                    version1.comparisonState = VersionComparisonState.NotMatch;
                    version2.comparisonState = VersionComparisonState.NotMatch;
                } else {
                    version1.comparisonState = VersionComparisonState.Match;
                    version2.comparisonState = VersionComparisonState.Match;
                }
            } else {
                comparisonState = ComparisonState.NotMatch;
                task2.comparisonState = ComparisonState.NotMatch;
            }
        }

        // Example: the same state, two versions each, both names present in task2 and isMatch true
        // for both. No check fired, so both tasks become Match.
        if (comparisonState.equals((ComparisonState.Unknown))) {
            comparisonState = ComparisonState.Match;
            task2.comparisonState = ComparisonState.Match;
        }
    }

    public Date getStartDate() {
        return new Date(StartDate);
    }

    public Date getChangeDate() {
        return new Date(ChangeDate);
    }

    @Override
    public String toString() {
        return "#" + id + " группа " + Utils_.Brackets(group_description)
                + " тест " + Utils_.Brackets(test_description)
                + " параметры " + Utils_.Brackets(sapfor_configuration_id);

    }

    public String getPassesInfo() {
        // An empty codes string splits into one empty token, which valueOf rejects with
        // IllegalArgumentException, just as it rejects any name that is not a PassCode constant.
        String[] data = codes.split(" ");
        Vector<String> strings = new Vector<>();
        for (String code_s : data) {
            PassCode code = PassCode.valueOf(code_s);
            strings.add(Utils_.Brackets(code.getDescription()));
        }
        return String.join("→", strings);
    }

    public DefaultMutableTreeNode getVersionsTree() {

        VersionNode root = null;
        VersionNode child = null;
        VersionNode parent = null;


        // Each version becomes the child of the previous one, so the tree is a single chain from
        // the first version to the last. Each version's task field is set to this task along the
        // way.
        for (SapforVersion_json version_json : versions) {
            version_json.task = this;
            child = new VersionNode(version_json);
            if (parent == null) {
                root = child;
                parent = child;
            } else {
                parent.add(child);
                parent = child;
            }
        }

        // Variants hang as siblings under the last version. With no versions they are skipped and
        // null is returned.
        if (parent != null) {
            for (SapforVersion_json version_json : variants) {
                version_json.task = this;
                parent.add(new VersionNode(version_json));
            }
        }

        return root;
    }

    /**
     * Children come in a fixed order: flags, the pass chain, and a version count that holds the
     * versions tree if any version exists. An empty or unknown code makes getPassesInfo throw
     * here.
     */
    public DefaultMutableTreeNode getNode(File configurationRoot) {
        SapforPackageTreeNode res = new SapforTaskNode(this);

        DefaultMutableTreeNode flags_info = new DefaultMutableTreeNode("флаги: " + flags);
        DefaultMutableTreeNode passes_info = new DefaultMutableTreeNode("проходы: " + getPassesInfo());

        // Counts versions and variants together, which matches the number of nodes in
        // getVersionsTree when there is at least one version; a task with none, not yet run, gets
        // no versions tree.
        int total_versions_count = versions.size() + variants.size();
        DefaultMutableTreeNode versions_info = new DefaultMutableTreeNode("версии: " + total_versions_count);
        if (!versions.isEmpty())
            versions_info.add(getVersionsTree());

        res.add(flags_info);
        res.add(passes_info);
        res.add(versions_info);

        return res;
    }

}
