/*
 * Builds the panel of the settings dialog: a grid with a name row, a flags row and a spacer row.
 * The two text fields are public so the dialog can fill and read them.
 */
package zalleRex.TestingSystem.SAPFOR.SapforSettings.UI;

import Common.Visual.TextField.StyledTextField;
import Common.Visual.Windows.Dialog.DialogFields;

import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.JPanel;
import javax.swing.JTextField;

public class SapforSettingsFields implements DialogFields {
    public JTextField tfName, tfFlags;
    private final JPanel content;

    public SapforSettingsFields() {
        tfName = new StyledTextField();
        tfFlags = new StyledTextField();
        content = new JPanel();
        // Three rows by two columns: label and field in rows 0 and 1, and the spacer in row 2.
        content.setLayout(new GridLayoutManager(3, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
        DialogFields.addRow(content, 0, "название", tfName, 1, new Dimension(150, -1), null);
        DialogFields.addRow(content, 1, "флаги", tfFlags, 1, new Dimension(150, -1), null);
        // The spacer wants to grow vertically, so it takes the spare height and keeps the two
        // field rows at the top of the panel.
        content.add(new Spacer(), new GridConstraints(2, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL, 1, GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null));
    }


    @Override
    public Component getContent() {
        return content;
    }
}
