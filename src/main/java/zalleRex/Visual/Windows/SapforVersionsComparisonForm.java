/*
 * Version comparison pane that shows one file of a SAPFOR version per side, built on the generic
 * ComparisonForm with the same master and slave pairing. Its toolbar gets an open-version button,
 * a file combo box and one button per output stream, and the combo box and stream buttons lead to
 * SelectFile. When the master selects a file, the slave tries to select the same one through
 * selectSameFile, and the slave's own selection then asks the master for a compare or show pass,
 * depending on settings. A pane is ready only once both a version and a file are set.
 */
package zalleRex.Visual.Windows;

import Common.Utils.Utils_;
import Common.Visual.Controls.MenuBarButton;

import zalleRex.Current;
import zalleRex.Global;
import zalleRex.GlobalData.Settings.SettingName;
import zalleRex.Passes.PassCode;
import zalleRex.ProjectData.Files.ProjectFile;
import zalleRex.TestingSystem.SAPFOR.Json.SapforVersion_json;
import zalleRex.Utils;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;

public class SapforVersionsComparisonForm extends ComparisonForm<SapforVersion_json> {
    //<editor-fold defaultstate="collapsed" desc="Tools">
    /**
     * Комбо бокс с именем файла.
     */
    private final JComboBox<ProjectFile> cbFile;
    /**
     * Hash-таблица кнопок-состояний проекта.
     */
    protected LinkedHashMap<SapforVersionComparisonState, JButton> buttons = null;
    //</editor-fold>
    protected ProjectFile file = null;
    //<editor-fold defaultstate="collapsed" desc="Current">
    Current current;
    //</editor-fold>
    /**
     * Создаёт новый объект SapforVersionsComparisonForm
     */
    public SapforVersionsComparisonForm(SapforVersionsComparisonForm slave_in, Current current_in) {
        super(SapforVersion_json.class, slave_in);
        current = current_in;
        //<editor-fold defaultstate="collapsed" desc="Tools">
        //<editor-fold defaultstate="collapsed" desc="Remove Buttons">
        bApplyObject.setVisible(false);
        bClose.setVisible(false);
        //</editor-fold>
        //<editor-fold defaultstate="collapsed" desc="Other">
        cbFile = new JComboBox<>();
        tools.add(Global.mainModule.getPass(
                current.equals(Current.SapforEtalonVersion) ? PassCode.OpenSapforEtalonVersion : PassCode.OpenSapforVersion).
                createButton(), 3);
        //<editor-fold defaultstate="collapsed" desc="ComboBox">
        tools.add(cbFile, 4);
        // Selecting an index from code also fires this listener, which is how selectSameFile
        // drives the slave's SelectFile; a cleared selection arrives as null.
        cbFile.addActionListener((e) -> {
            SelectFile((cbFile.getSelectedItem() instanceof ProjectFile) ? (ProjectFile) cbFile.getSelectedItem() : null);
        });
        //</editor-fold>
        //</editor-fold>
        //</editor-fold>
        //<editor-fold defaultstate="collapsed" desc="Other1">
        //<editor-fold defaultstate="collapsed" desc="Other">
        buttons = new LinkedHashMap<>();
        // Stream buttons start at toolbar index 5, right after the pass button at 3 and the combo
        // box at 4.
        int i = 5;
        for (SapforVersionComparisonState state : SapforVersionComparisonState.values()) {
            MenuBarButton button = new MenuBarButton();
            button.setIcon("/icons/" + state.toString() + ".png");
            button.setToolTipText(state.getDescription());
            // Each button selects the matching output file of the current version; clicks are
            // ignored while no version is set.
            button.addActionListener((e) -> {
                if (object != null) {
                    ProjectFile projectFile = null;
                    switch (state) {
                        case CompilationOutput:
                            projectFile = object.parse_out;
                            break;
                        case CompilationErrors:
                            projectFile = object.parse_err;
                            break;
                        case RunOutput:
                            projectFile = object.out;
                            break;
                        case RunErrors:
                            projectFile = object.err;
                            break;
                    }
                    SelectFile(projectFile);
                }
            });
            tools.add(button, i);
            buttons.put(state, button);
            i++;
        }
        //</editor-fold>
        //</editor-fold>
    }

    private SapforVersionsComparisonForm getMaster() {
        return ((SapforVersionsComparisonForm) master);
    }

    private SapforVersionsComparisonForm getSlave() {
        return ((SapforVersionsComparisonForm) slave);
    }

    //<editor-fold defaultstate="collapsed" desc="Tabs">
    /**
     * Сравнивает выбранный файл.
     */
    public void SelectFile(ProjectFile file_in) {
        // The file is stored before any check, so even a selection that starts no pass changes
        // what getText reads.
        file = file_in;
        if (isMaster()) {

            //<editor-fold defaultstate="collapsed" desc="Selecting by Master">
            if (isReady()) {
                // When the slave finds the same file, its own selection event calls its
                // SelectFile, which starts the pass from the slave branch below; only when no
                // match is found does the master show its file alone.
                if (getSlave().selectSameFile(file)) {

                } else {
                    DoShowPass(true);
                }
            } else {

            }
            //</editor-fold>
        } else {
            //<editor-fold defaultstate="collapsed" desc="Selecting by Slave">
            if (isReady()) {
                if (getMaster().isReady()) {
                    // With ExtensionsOn the full names are compared, otherwise the names without
                    // extension, in both cases ignoring case: "main.f" and "Main.f" match with
                    // extensions on.
                    boolean ExtensionsOn = Global.mainModule.getDb().settings.get(SettingName.ExtensionsOn).toBoolean();
                    String name1 = ExtensionsOn ? getMaster().file.file.getName() : Utils_.getFileNameWithoutExtension(getMaster().file.file);
                    String name2 = ExtensionsOn ? file.file.getName() : Utils_.getFileNameWithoutExtension(file.file);
                    // With diff-merge on, a comparison runs only when the two names match; with it
                    // off, the master just shows its file.
                    if (Global.mainModule.getDb().settings.get(SettingName.ComparsionDiffMergeOn).toBoolean()) {
                        if (name1.equalsIgnoreCase(name2)) {
                            master.DoComparePass(true);
                        }
                    } else {
                        master.DoShowPass(true);
                    }
                } else {
                    // Without a ready master there is nothing to compare against, so only the show
                    // pass runs.
                    master.DoShowPass(true);
                }
            } else {

            }
            //</editor-fold>
        }
    }
    //</editor-fold>

    //<editor-fold defaultstate="collapsed" desc="ProcessControls">
    @Override
    protected String getText() {
        // Three outcomes: no version or no file gives "объект не назначен", a file absent on disk
        // gives "файл не найден", and otherwise the file's whole text is returned.
        return isReady() ? file.file.exists() ? Utils.ReadAllText(file.file) : "файл не найден" : "объект не назначен";
    }

    @Override
    public boolean isReady() {
        // Adds the file requirement to the base check, so a loaded version with nothing selected
        // is not ready.
        return super.isReady() && file != null;
    }

    @Override
    public Object getDefaultCurrentObject() {
        return Global.mainModule.get(this.current);
    }

    @Override
    protected void showObject() {
        lObjectName.setText(object.toString());
        lObjectName.setToolTipText(
                object.Home.getName() + " : " + Utils_.Brackets(object.description));
        //<editor-fold defaultstate="collapsed" desc="Files">
        cbFile.removeAllItems();
        // With the default combo model, the first item added to the empty box becomes selected,
        // which fires the listener and SelectFile.
        for (ProjectFile file : object.files.values()) {
            cbFile.addItem(file);
        }
        //</editor-fold>
    }

    @Override
    protected void removeObject() {
        // Clears the file list and selection, so isReady turns false.
        cbFile.removeAllItems();
        file = null;
    }
    //</editor-fold>

    //<editor-fold defaultstate="collapsed" desc="Compare">
    public boolean selectSameFile(ProjectFile file_in) {
        // Cleared first so that the result reflects only what this call selects.
        file = null;
        Vector<String> data_names = new Vector<String>(Arrays.asList("parse_out.txt", "parse_err.txt", "out.txt", "err.txt"));
        String file_name = file_in.file.getName();
        // Stream output files are recognised by exact name and selected through their button, so
        // "err.txt" clicks the RunErrors button; the result is whether that click produced a file,
        // which is false while no version is set.
        if (data_names.contains(file_name)) {
            //<editor-fold defaultstate="collapsed" desc="Data">
            SapforVersionComparisonState state = null;
            switch (file_name) {
                case "parse_out.txt":
                    state = SapforVersionComparisonState.CompilationOutput;
                    break;
                case "parse_err.txt":
                    state = SapforVersionComparisonState.CompilationErrors;
                    break;
                case "out.txt":
                    state = SapforVersionComparisonState.RunOutput;
                    break;
                case "err.txt":
                    state = SapforVersionComparisonState.RunErrors;
                    break;
            }
            if (state != null) {
                buttons.get(state).doClick();
            }
            return isReady();
            //</editor-fold>
        } else {
            //<editor-fold defaultstate="collapsed" desc="Sources">
            cbFile.setSelectedIndex(-1);
            for (int i = 0; i < cbFile.getItemCount(); i++) {
                ProjectFile projectFile = cbFile.getItemAt(i);
                if (Global.mainModule.getDb().settings.get(SettingName.ExtensionsOn).toBoolean()) {
                    if (projectFile.file.getName().equals(file_name)) {
                        cbFile.setSelectedIndex(i);
                        return true;
                    }
                } else {
                    if (Utils_.getNameWithoutExtension(projectFile.file.getName()).equals(Utils_.getNameWithoutExtension(file_name))) {
                        cbFile.setSelectedIndex(i);
                        return true;
                    }
                }
            }
            // After a full miss the selection index is still -1, so this returns false.
            return cbFile.getSelectedItem() != null && (cbFile.getSelectedItem() instanceof ProjectFile);
            //</editor-fold>
        }
    }
    //</editor-fold>
}
