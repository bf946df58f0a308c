/*
 * Lays out the module dialog's editors on a grid of five rows and three columns. The compiler,
 * command and flags editors each get a labelled row through DialogFields.addRow. The options
 * button sits beside the flags, and the check box goes below them. A spacer in the last row takes
 * up the spare height so the rows stay at the top. The dialog reads and writes these public fields
 * directly.
 */
package zalleRex.GlobalData.Module.UI;

import Common.Visual.TextField.StyledTextField;
import Common.Visual.Windows.Dialog.DialogFields;

import zalleRex.GlobalData.Compiler.Compiler;

import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Fields of the module dialog: compiler, command, flags (picked from a DVM compiler's help) and whether the module takes part.
 */
public class ModuleFields implements DialogFields {
    /**
     * Five rows by three columns, with small insets and default gaps.
     */
    public JPanel content = new JPanel(new GridLayoutManager(5, 3, new Insets(2, 4, 2, 4), -1, -1, false, false));
    public JComboBox<Compiler> cbCompiler = new JComboBox<>();
    public JTextField tfCommand = new StyledTextField();
    public JTextField tfFlags = new StyledTextField();
    public JCheckBox cbOn = new JCheckBox("участвует в сборке");
    public JButton bPickOptions = new JButton("...");

    public ModuleFields() {
        DialogFields.addRow(content, 0, "компилятор", cbCompiler, 1, new Dimension(150, -1), null);
        DialogFields.addRow(content, 1, "команда", tfCommand, 1, new Dimension(150, -1), null);
        DialogFields.addRow(content, 2, "флаги", tfFlags, 1, new Dimension(150, -1), null);
        bPickOptions.setToolTipText("Выбрать флаги компилятора");
        // Placed in the flags row, third column, at a fixed size, so it sits to the right of the
        // flags field.
        content.add(bPickOptions, new GridConstraints(2, 2, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        content.add(cbOn, new GridConstraints(3, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        // Only this cell wants to grow vertically, which pushes the editors to the top.
        content.add(new Spacer(), new GridConstraints(4, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL, 1, GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null));
    }

    @Override
    public Component getContent() {
        return content;
    }
}
