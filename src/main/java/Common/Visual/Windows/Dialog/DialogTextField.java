/*
 * Styled text field usable as a dialog field, returning itself as the content component.
 */
package Common.Visual.Windows.Dialog;

import Common.Visual.TextField.StyledTextField;

import java.awt.Component;

public class  DialogTextField extends StyledTextField implements DialogFields {


    @Override
    public Component getContent() {
        return this;
    }
}
