/*
 * Spinner form whose model starts at 10, ranges from 5 to 0xffff and steps by 1.
 */
package Common.Visual.Windows.Dialog;

import javax.swing.SpinnerNumberModel;

public class SessionMaxtimeDialog extends SpinnerNumberForm{

    @Override
    public void InitFields(){
        fields.setModel(new SpinnerNumberModel(10, 5, 0xffff, 1));
    }
}
