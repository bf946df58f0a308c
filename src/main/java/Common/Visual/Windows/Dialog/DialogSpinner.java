/*
 * Spinner usable as a dialog field; it returns itself as the content component.
 */
package Common.Visual.Windows.Dialog;

import java.awt.Component;

import javax.swing.JSpinner;

public class DialogSpinner extends JSpinner implements DialogFields {
    @Override
    public Component getContent() {
        return this;
    }
}
