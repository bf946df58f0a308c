package zalleRex.GlobalData.EnvironmentValue.UI;

import Common.Visual.TextField.StyledTextField;
import Common.Visual.Windows.Dialog.DialogFields;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class EnvironmentValueFields implements DialogFields {
    public JPanel content = new JPanel(new GridBagLayout());
    public JTextField tfName = new StyledTextField();
    public JTextField tfValue = new StyledTextField();

    public EnvironmentValueFields() {
        addRow(0, "имя", tfName);
        addRow(1, "значение", tfValue);
        GridBagConstraints c = new GridBagConstraints();
        c.gridy = 2;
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
