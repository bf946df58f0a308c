/*
 * Supplies an empty panel with a BorderLayout as dialog content; getContent and
 * $$$getRootComponent$$$ both return that same panel.
 */
package zalleRex.GlobalData.FileObject.UI;

import Common.Visual.Windows.Dialog.DialogFields;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * Dialog content for a list of folders: an empty panel with a BorderLayout.
 */
public class DirInfosFields implements DialogFields
{
    private JPanel content;

    public DirInfosFields()
    {
        // Must run in the constructor: content is not set where it is declared, so getContent
        // depends on this call.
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
