/*
 * Hosts one Swing component of a given class inside a scroll pane, within a panel that the
 * constructor adds once to the center of a caller-supplied mount panel. Show empties that panel,
 * builds a fresh control through createControl, wraps it in a scroll pane and refreshes the panel.
 * Clear empties the panel and sets the control to null, so isShown and RedrawControl only act
 * between a Show and the next Clear.
 */
package Common.Visual;

import Common.Utils.Utils_;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;

public class ControlForm<C extends Component> {

    protected C control = null;

    Class<C> control_class = null;

    JPanel mountPanel = null;
    JPanel scrollPanel = null;
    JScrollPane scroll = null;

    public ControlForm(Class<C> class_in, JPanel mountPanel_in) {
        control_class = class_in;
        mountPanel = mountPanel_in;
        mountPanel.add(scrollPanel = new JPanel(new BorderLayout()), BorderLayout.CENTER);
    }

    public C getControl() {
        return control;
    }

    public JPanel getMountPanel() {
        return mountPanel;
    }

    public void Show() {

        Clear();

        createControl();

        scroll = new JScrollPane(control);
        scroll.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
        scroll.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        scrollPanel.add(scroll);

        scrollPanel.updateUI();
    }

    protected void createControl() {

        try {
            // Needs a public no-argument constructor. If creation fails, the error is logged and
            // control stays null, as Clear left it.
            control = control_class.newInstance();
        } catch (Exception e) {
            Utils_.MainLog.PrintException(e);
        }
    }

    public boolean isShown() {
        return control != null;
    }

    public void Clear() {
        UI.Clear(scrollPanel);
        control = null;
    }

    public void RedrawControl() {
        if (control != null)
        {
            redrawControl();
        }
    }

    /**
     * Called only while a control exists; the default does nothing and subclasses repaint here.
     */
    protected void redrawControl() {

    }
}
