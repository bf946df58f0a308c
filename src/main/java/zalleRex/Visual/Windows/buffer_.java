/*
 * Holds one empty BorderLayout panel, built in the constructor and returned by
 * $$$getRootComponent$$$; nothing is added to it.
 */
package zalleRex.Visual.Windows;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JPanel;

public class buffer_ {
    private JPanel panel1;

    public buffer_(){
        $$$setupUI$$$();
    }

    private void $$$setupUI$$$() {
        panel1 = new JPanel();
        panel1.setLayout(new BorderLayout(0,0));
    }

    public JComponent $$$getRootComponent$$$(){
        return panel1;
    }
}
