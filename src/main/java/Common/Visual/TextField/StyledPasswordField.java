/*
 * Password field that, on construction, installs a TextEditorMenu bound to itself as the component
 * popup menu.
 */
package Common.Visual.TextField;

import Common.Visual.Menus.StyledPopupMenu;
import Common.Visual.Menus.TextEditorMenu;

import javax.swing.JPasswordField;

public class StyledPasswordField extends JPasswordField {

    private StyledPopupMenu menu;
    public StyledPasswordField(){
        super();
        this.setComponentPopupMenu(new TextEditorMenu(this));
    }

}
