/*
 * Builds the Swing panel of the DVM settings dialog on a nine-row, three-column grid. The panel
 * holds text fields for name, flags and environments, three spinners for process limits, and two
 * checkboxes. Three small buttons run passes of the main module and write the picked text back
 * into the fields: the flags text is replaced, while new environments are appended. The fields are
 * public, and nothing in this class copies values to or from a DVMSettings. getContent only
 * returns the panel that the constructor built.
 */
package zalleRex.TestingSystem.DVM.DVMSettings.UI;

import Common.Passes.Pass;
import Common.Visual.TextField.StyledTextField;
import Common.Visual.Windows.Dialog.DialogFields;

import zalleRex.Global;
import zalleRex.Passes.PassCode;

import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Insets;


import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;


/**
 * Edits one DVMSettings. Environments are written as NAME="value" NAME2="value"; the button beside
 * them picks variables of the current DVM compiler.
 */
public class DVMSettingsFields implements DialogFields {
    public JTextField tfName, tfFlags, tfEnvironments;
    public JSpinner sMinDimProc, sMaxDimProc, sMaxProc;
    public JCheckBox cbCube, cbDvmStat;
    private final JButton bPickEnvironments, bPickFlags, bAddParameter;
    private final JPanel content;

    public DVMSettingsFields() {
        tfName = new StyledTextField();
        tfFlags = new StyledTextField();
        tfEnvironments = new StyledTextField();
        // Spinner models take initial, minimum, maximum and step. The two per-dimension spinners
        // start at 1 and 4 within 0 to 128, and the total spinner starts at 4 within 0 to 4096.
        sMinDimProc = new JSpinner(new SpinnerNumberModel(1, 0, 128, 1));
        sMaxDimProc = new JSpinner(new SpinnerNumberModel(4, 0, 128, 1));
        sMaxProc = new JSpinner(new SpinnerNumberModel(4, 0, 4096, 1));
        cbCube = new JCheckBox("только кубические решётки");
        cbDvmStat = new JCheckBox("собирать статистику DVM (Is_DVM_STAT)");
        bPickEnvironments = new JButton("…");
        bPickEnvironments.setToolTipText("Выбрать переменные окружения текущего компилятора");
        // Each listener calls its method at click time, so the current compiler is read when the
        // button is pressed, not when the panel is built.
        bPickEnvironments.addActionListener(e -> PickEnvironments());
        bPickFlags = new JButton("…");
        bPickFlags.setToolTipText("Выбрать опции текущего компилятора");
        bPickFlags.addActionListener(e -> PickFlags());
        bAddParameter = new JButton("+");
        bAddParameter.setToolTipText("Добавить параметр DVM системы");
        bAddParameter.addActionListener(e -> AddParameter());

        content = new JPanel();
        // Rows 0 to 7 hold the fields and checkboxes, and row 8 holds a spacer; column 2 holds the
        // buttons beside the flags and environments rows.
        content.setLayout(new GridLayoutManager(9, 3, new Insets(0, 0, 0, 0), -1, -1, false, false));
        DialogFields.addRow(content, 0, "название", tfName, 2, new Dimension(150, -1), null);
        DialogFields.addRow(content, 1, "флаги", tfFlags, 1, new Dimension(150, -1), null);
        content.add(bPickFlags, new GridConstraints(1, 2, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, new Dimension(30, 26), new Dimension(30, 26)));
        DialogFields.addRow(content, 2, "окружение", tfEnvironments, 1, new Dimension(150, -1), null);
        // The two environment buttons share one cell through a one-by-two GridLayout, which is why
        // that cell is fixed at 60 pixels, twice the width of the flags button.
        JPanel environmentButtons = new JPanel(new GridLayout(1, 2));
        environmentButtons.add(bPickEnvironments);
        environmentButtons.add(bAddParameter);
        content.add(environmentButtons, new GridConstraints(2, 2, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, new Dimension(60, 26), new Dimension(60, 26)));
        DialogFields.addRow(content, 3, "минимум процессов на измерение", sMinDimProc, 1, new Dimension(150, -1), null);
        DialogFields.addRow(content, 4, "максимум процессов на измерение", sMaxDimProc, 1, new Dimension(150, -1), null);
        DialogFields.addRow(content, 5, "максимум процессов", sMaxProc, 1, new Dimension(150, -1), null);
        // Both checkboxes span all three columns, each on its own row, 6 and 7.
        content.add(cbCube, new GridConstraints(6, 0, 1, 3, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        content.add(cbDvmStat, new GridConstraints(7, 0, 1, 3, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        // The spacer in row 8 takes the spare vertical space, so the rows above keep their
        // preferred height when the dialog grows.
        content.add(new Spacer(), new GridConstraints(8, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL, 1, GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null));
    }


    /**
     * The options picked from the current compiler's help become the flags.
     */
    private void PickFlags() {
        // The pass gets the compiler currently selected in the compilers table. On success its
        // target replaces the whole flags text instead of being added to it.
        Pass<String> pass = Global.mainModule.getPass(PassCode.PickCompilerOptions);
        if (pass.Do(Global.mainModule.getDb().compilers.getUI().getCurrent()))
            tfFlags.setText(pass.target);
    }

    /**
     * Appends a DVM system parameter, as NAME=value, to the environments text.
     */
    private void AddParameter() {
        // Example: old text A="1" and a picked B=2 give A="1" B=2, and blank old text gives just
        // B=2. When Do returns false, the field is left unchanged.
        Pass<String> pass = Global.mainModule.getPass(PassCode.AddDVMParameterForTesting);
        if (pass.Do()) {
            // Trimming first keeps a single space between the old and new parts, even if the user
            // left trailing spaces.
            String old = tfEnvironments.getText().trim();
            tfEnvironments.setText(old.isEmpty() ? pass.target : old + " " + pass.target);
        }
    }

    /**
     * Appends the variables picked from the current compiler to the environments text.
     */
    private void PickEnvironments() {
        // Unlike the other two buttons, this one checks the pass for null and the picked text for
        // null or empty, so nothing is appended when no variable was chosen.
        Pass pass = Global.mainModule.getPass(PassCode.PickCompilerEnvironmentsForTesting);
        if (pass != null && pass.Do(Global.mainModule.getDb().compilers.getUI().getCurrent())) {
            // The raw Pass exposes target as an Object, hence the cast; a target of another type
            // would throw ClassCastException.
            String picked = (String) pass.target;
            if (picked != null && !picked.isEmpty()) {
                String old = tfEnvironments.getText().trim();
                tfEnvironments.setText(old.isEmpty() ? picked : old + " " + picked);
            }
        }
    }

    @Override
    public Component getContent() {
        // Returns the same panel on every call, since the layout is built only once, in the
        // constructor.
        return content;
    }
}
