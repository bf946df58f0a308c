package zalleRex.GlobalData.Module.UI;

import Common.Visual.TextField.StyledTextField;
import Common.Visual.Windows.Dialog.DialogFields;

import zalleRex.GlobalData.Compiler.Compiler;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Fields of the module dialog: compiler, command, flags and whether the module takes part.
 */
public class ModuleFields implements DialogFields {
    public JPanel content = new JPanel(new GridBagLayout());
    public JComboBox<Compiler> cbCompiler = new JComboBox<>();
    public JTextField tfCommand = new StyledTextField();
    public JTextField tfFlags = new StyledTextField();
    public JCheckBox cbOn = new JCheckBox("участвует в сборке");

    public ModuleFields() {
        addRow(0, "компилятор", cbCompiler);
        addRow(1, "команда", tfCommand);
        addRow(2, "флаги", tfFlags);
        GridBagConstraints c = new GridBagConstraints();
        c.gridx = 1;
        c.gridy = 3;
        c.anchor = GridBagConstraints.WEST;
        content.add(cbOn, c);
        c = new GridBagConstraints();
        c.gridy = 4;
        c.weighty = 1;
        content.add(new JPanel(), c);
    }

    private void addRow(int row, String label, Component field) {
        GridBagConstraints c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = row;
        c.anchor = GridBagConstraints.WEST;
        c.insets = new Insets(2, 4, 2, 4);
        content.add(new JLabel(label), c);
        c = new GridBagConstraints();
        c.gridx = 1;
        c.gridy = row;
        c.weightx = 1;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.insets = new Insets(2, 4, 2, 4);
        content.add(field, c);
    }

    @Override
    public Component getContent() {
        return content;
    }
}
