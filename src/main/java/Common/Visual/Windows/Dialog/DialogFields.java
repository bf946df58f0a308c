package Common.Visual.Windows.Dialog;

import java.awt.Component;

/**
 * Supplies the component that a dialog places into its layout.
 */
public interface DialogFields {
    Component getContent();
}
