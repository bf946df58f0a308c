/*
 * Builds the configuration dialog's form in code: a name field, two number spinners and a checkbox
 * on a five-row, two-column grid. A growing spacer in the last row pushes the controls to the top.
 * The dialog reads and writes the public controls directly, and getContent hands the panel to the
 * dialog.
 */
package zalleRex.TestingSystem.Common.Configuration.UI;

import Common.Visual.TextField.StyledTextField;
import Common.Visual.Windows.Dialog.DialogFields;

import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;

/**
 * Name, time limit per task, kernels and the automatic-testing flag of a configuration.
 */
public class ConfigurationFields implements DialogFields {
    public JTextField tfName;
    public JSpinner sMaxtime, sKernels;
    public JCheckBox cbAutoTesting;
    private final JPanel content;

    public ConfigurationFields() {
        tfName = new StyledTextField();
        // Starts at 300 and takes whole values from 1 to 86400, in steps of 1.
        sMaxtime = new JSpinner(new SpinnerNumberModel(300, 1, 86400, 1));
        // Starts at 1 and takes whole values from 1 to 256.
        sKernels = new JSpinner(new SpinnerNumberModel(1, 1, 256, 1));
        cbAutoTesting = new JCheckBox("автоматическое тестирование");
        content = new JPanel();
        // Five rows: three labelled fields, the checkbox, and the spacer.
        content.setLayout(new GridLayoutManager(5, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
        DialogFields.addRow(content, 0, "название", tfName, 1, new Dimension(150, -1), null);
        DialogFields.addRow(content, 1, "время на задачу (с)", sMaxtime, 1, new Dimension(80, -1), new Dimension(80, -1));
        DialogFields.addRow(content, 2, "ядер", sKernels, 1, new Dimension(80, -1), new Dimension(80, -1));
        // The checkbox spans both columns, so it sits under the label and the field alike, and
        // keeps its fixed size.
        content.add(cbAutoTesting, new GridConstraints(3, 0, 1, 2, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        // The spacer in the last row takes all extra height.
        content.add(new Spacer(), new GridConstraints(4, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL, 1, GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null));
    }


    @Override
    public Component getContent() {
        return content;
    }
}
