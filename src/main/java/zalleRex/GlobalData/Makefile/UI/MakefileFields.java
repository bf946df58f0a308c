/*
 * Lays out the makefile dialog in a two-column grid: a linker combo box and a flags text field,
 * each with its label.
 */
package zalleRex.GlobalData.Makefile.UI;

import Common.Visual.Windows.Dialog.DialogFields;

import zalleRex.GlobalData.Compiler.Compiler;

import java.awt.Component;
import java.awt.GridLayout;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class MakefileFields implements DialogFields {
    private final JPanel content = new JPanel(new GridLayout(0, 2, 5, 5));
    /**
     * Starts empty; MakefileDialog.fillFields fills it with the current machine's compilers.
     */
    public JComboBox<Compiler> cbCompiler = new JComboBox<>();
    public JTextField tfFlags = new JTextField();

    public MakefileFields() {
        content.add(new JLabel("компоновщик"));
        content.add(cbCompiler);
        content.add(new JLabel("флаги"));
        content.add(tfFlags);
    }

    @Override
    public Component getContent() {
        return content;
    }
}
