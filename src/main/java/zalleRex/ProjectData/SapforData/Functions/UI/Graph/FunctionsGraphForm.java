/*
 * Hosts a FunctionsGraphUI control on the given panel.
 */
package zalleRex.ProjectData.SapforData.Functions.UI.Graph;

import Common.Visual.ControlForm;

import javax.swing.JPanel;

public class FunctionsGraphForm extends ControlForm<FunctionsGraphUI> {

    public FunctionsGraphForm(JPanel mountPanel) {
        super(FunctionsGraphUI.class, mountPanel);
    }
}
