/*
 * ControlForm specialised for StyledTree controls: it exposes the control as a tree and redraws it
 * by revalidating the layout, then repainting.
 */
package Common.Visual.Trees;

import Common.Visual.ControlForm;

import javax.swing.JPanel;

public class TreeForm<C extends StyledTree> extends ControlForm<C>{


    public TreeForm(Class<C> class_in, JPanel mountPanel_in) {
        super(class_in,mountPanel_in);
    }

    public StyledTree getTree(){
        return control;
    }

    @Override
    protected void redrawControl(){
        getTree().revalidate();
        getTree().repaint();
    }
}
