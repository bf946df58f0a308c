/*
 * Lays out the machine dialog as label and editor pairs in a two-column grid: name, address, SSH
 * port and type.
 */
package zalleRex.GlobalData.Machine.UI;

import Common.Visual.Windows.Dialog.DialogFields;

import zalleRex.GlobalData.Machine.MachineType;

import java.awt.Component;
import java.awt.GridLayout;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;

public class MachineFields implements DialogFields {
    /**
     * Zero rows lets GridLayout grow as needed, and each pair of add calls fills one row.
     */
    private final JPanel content = new JPanel(new GridLayout(0, 2, 5, 5));
    public JTextField tfName = new JTextField();
    public JTextField tfAddress = new JTextField();
    /**
     * Starts at 22 and accepts 1 to 65535 in steps of 1, the full range of TCP ports.
     */
    public JSpinner sPort = new JSpinner(new SpinnerNumberModel(22, 1, 65535, 1));
    /**
     * Built from MachineType.values(), so a new constant shows up here without further changes.
     */
    public JComboBox<MachineType> cbType = new JComboBox<>(MachineType.values());

    public MachineFields() {
        content.add(new JLabel("имя"));
        content.add(tfName);
        content.add(new JLabel("адрес"));
        content.add(tfAddress);
        content.add(new JLabel("порт SSH"));
        content.add(sPort);
        content.add(new JLabel("тип"));
        content.add(cbType);
    }

    @Override
    public Component getContent() {
        return content;
    }
}
