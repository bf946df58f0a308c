/*
 * A styled text combo box that is itself the whole content of a dialog.
 */
package Common.Visual.Windows.Dialog;

import Common.Visual.Controls.StyledTextComboBox;

import java.awt.Component;

public class DialogTextComboBox extends StyledTextComboBox implements DialogFields {
    @Override
    public Component getContent() {
        // The combo box itself is the dialog's content.
        return this;
    }
}
