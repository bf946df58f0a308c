/*
 * Builds the dialog body as a three-row grid: name and value text fields in rows 0 and 1, and a
 * growing spacer in row 2.
 */
package zalleRex.GlobalData.EnvironmentValue.UI;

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

public class EnvironmentValueFields implements DialogFields {
    /**
     * Three rows and two columns, with 2-pixel top and bottom insets and 4-pixel side insets.
     */
    public JPanel content = new JPanel(new GridLayoutManager(3, 2, new Insets(2, 4, 2, 4), -1, -1, false, false));
    public JTextField tfName = new StyledTextField();
    public JTextField tfValue = new StyledTextField();

    public EnvironmentValueFields() {
        DialogFields.addRow(content, 0, "имя", tfName, 1, new Dimension(150, -1), null);
        DialogFields.addRow(content, 1, "значение", tfValue, 1, new Dimension(150, -1), null);
        // The spacer in column 0 uses FILL_VERTICAL with SIZEPOLICY_WANT_GROW, so it takes the
        // leftover height and keeps both fields at the top.
        content.add(new Spacer(), new GridConstraints(2, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL, 1, GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null));
    }

    @Override
    public Component getContent() {
        return content;
    }
}
