/*
 * Compares two project versions file by file. Each side is a ComparisonForm over db_project_info
 * with a combo box listing the shown version's files, and one side is the master of the other.
 * When the master's file changes, the slave tries to select the file with the same name, and that
 * selection fires the slave's own listener, which starts the comparison on the master. Names are
 * compared whole when ExtensionsOn is set and without extensions otherwise.
 */
package zalleRex.Visual.Windows;

import Common.Utils.Utils_;

import zalleRex.Global;
import zalleRex.GlobalData.Settings.SettingName;
import zalleRex.ProjectData.Files.DBProjectFile;
import zalleRex.ProjectData.Files.ProjectFile;
import zalleRex.ProjectData.Project.db_project_info;
import zalleRex.Utils;

import java.util.Vector;

import javax.swing.JComboBox;

public class VersionsComparisonForm extends ComparisonForm<db_project_info> {
    private final JComboBox<DBProjectFile> cbFile;
    /**
     * Selected file; while it is null the side is not ready, even if a version is shown.
     */
    protected DBProjectFile file = null;

    public VersionsComparisonForm(VersionsComparisonForm slave_in) {
        super(db_project_info.class, slave_in);

        cbFile = new JComboBox<>();
        // Inserted at index 3 of the inherited toolbar.
        tools.add(cbFile, 3);

        file = cbFile.getSelectedItem() instanceof DBProjectFile ? (DBProjectFile) cbFile.getSelectedItem() : null;

        cbFile.addActionListener(e -> {
            file = cbFile.getSelectedItem() instanceof DBProjectFile ? (DBProjectFile) cbFile.getSelectedItem() : null;

            if (isMaster()) {
                // The master first asks the slave to pick the matching file. It shows only its own
                // text when no match is found.
                if (isReady() && !getSlave().selectSameFile(file)) DoShowPass(true);
            } else if (isReady()) {
                if (getMaster().isReady()) {
                    boolean ExtensionsOn = Global.mainModule.getDb().settings.get(SettingName.ExtensionsOn).toBoolean();
                    String name1, name2;
                    // For example, with ExtensionsOn off, main.f and MAIN.for become main and
                    // MAIN, which equalsIgnoreCase treats as equal, so the comparison starts.
                    name1 = ExtensionsOn ? getMaster().file.file.getName() : Utils_.getFileNameWithoutExtension(getMaster().file.file);
                    name2 = ExtensionsOn ? file.file.getName() : Utils_.getFileNameWithoutExtension(file.file);
                    // With diff-merge on, names that differ start nothing; with it off, the master
                    // only shows its text.
                    if (Global.mainModule.getDb().settings.get(SettingName.ComparsionDiffMergeOn).toBoolean()) {
                        if (name1.equalsIgnoreCase(name2)) master.DoComparePass(true);
                    } else master.DoShowPass(true);
                } else master.DoShowPass(true);
            }
        });
    }

    private VersionsComparisonForm getMaster() {
        return (VersionsComparisonForm)master;
    }

    private VersionsComparisonForm getSlave() {
        return (VersionsComparisonForm)slave;
    }

    @Override
    public Object getDefaultCurrentObject() {
        return Global.mainModule.getVersion();
    }

    @Override
    protected String getText() {
        // A side that is not ready shows a placeholder string instead of reading a file.
        return isReady() ? Utils.ReadAllText(file.file) : "объект не назначен";
    }

    @Override
    protected void removeObject() {
        cbFile.removeAllItems();
        file = null;
    }

    @Override
    public boolean isReady() {
        return super.isReady() && (file != null);
    }

    @Override
    protected void showObject() {
        lObjectName.setText(object.name);
        lObjectName.setToolTipText(object.getVersionTooltip());
        // Refilling fires the listener again, because JComboBox selects the first item added to an
        // empty list, and file is then set from that item.
        cbFile.removeAllItems();
        Vector<DBProjectFile> files = object.getFilesForComparsion();
        for (DBProjectFile file : files) cbFile.addItem(file);
    }

    public boolean selectSameFile(ProjectFile file_in) {
        // Selection is cleared before the search, so when nothing matches this side is left with
        // no file.
        file = null;
        cbFile.setSelectedIndex(-1);
        ProjectFile projectFile;
        for (int i = 0; i < cbFile.getItemCount(); i++) {
            projectFile = cbFile.getItemAt(i);
            // Here matching uses case-sensitive equals, while the listener uses equalsIgnoreCase.
            if (Global.mainModule.getDb().settings.get(SettingName.ExtensionsOn).toBoolean()) {
                if (projectFile.file.getName().equals(file_in.file.getName())) {
                    cbFile.setSelectedIndex(i);
                    return true;
                }
            } else {
                if (Utils_.getNameWithoutExtension(projectFile.file.getName()).equals(Utils_.getNameWithoutExtension(file_in.file.getName()))) {
                    cbFile.setSelectedIndex(i);
                    return true;
                }
            }
        }
        // Reached only when nothing matched; the selection was cleared above, so this evaluates to
        // false.
        return (cbFile.getSelectedItem() != null) && (cbFile.getSelectedItem() instanceof ProjectFile);
    }

    public void CheckVersion(db_project_info version_in) {
        if (object != null) {
            // Removes the shown version when the given version has the same Home.
            if (version_in.Home.equals(object.Home)) RemoveObject();
        }
    }

    @Override
    protected boolean fortranWrapsOn() {
        return Global.mainModule.getDb().settings.get(SettingName.FortranWrapsOn).toBoolean();
    }
}
