/*
 * Supplies dialog content as one empty BorderLayout panel, created in the constructor. getContent
 * and $$$getRootComponent$$$ return that same panel.
 */
package zalleRex.GlobalData.CompilerOption.UI;

import Common.Visual.Windows.Dialog.DialogFields;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JPanel;

public class CompilerOptionsFields implements DialogFields
{
    private JPanel content;

    public CompilerOptionsFields()
    {
        $$$setupUI$$$();
    }

    @Override
    public Component getContent()
    {
        return(content);
    }


    private void $$$setupUI$$$()
    {
        content = new JPanel();
        content.setLayout(new BorderLayout(0, 0));
    }

    public JComponent $$$getRootComponent$$$()
    {
        return(content);
    }
}
