/*
 * Supplies dialog content as a single empty panel with a BorderLayout. The panel is built once in
 * the constructor, and getContent and $$$getRootComponent$$$ both return that same instance.
 */
package zalleRex.GlobalData.CompilerEnvironment.UI;

import Common.Visual.Windows.Dialog.DialogFields;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JPanel;

public class CompilerEnvironmentsFields implements DialogFields
{
    private JPanel content;

    public CompilerEnvironmentsFields()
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
