/*
 * Slider usable as a dialog field; it returns itself as the content component.
 */
package Common.Visual.Windows.Dialog;

import java.awt.Component;

import javax.swing.JSlider;

public class DialogSlider extends JSlider implements DialogFields {

    @Override
    public Component getContent() {
        return this;
    }
}
