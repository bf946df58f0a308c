/*
 * Text field that, on construction, installs a TextEditorMenu bound to itself as the component
 * popup menu.
 */
package Common.Visual.TextField;

import Common.Visual.Menus.StyledPopupMenu;
import Common.Visual.Menus.TextEditorMenu;

import javax.swing.JTextField;

public class StyledTextField extends JTextField {

    private StyledPopupMenu menu;
    public StyledTextField(){
        super();
        this.setComponentPopupMenu(new TextEditorMenu(this));
    }
}
