/*
 * Text area that installs a TextEditorMenu bound to itself as its popup menu.
 */
package Common.Visual.TextArea;

import Common.Visual.Menus.TextEditorMenu;

import javax.swing.JTextArea;

public class StyledTextArea extends JTextArea {

    public StyledTextArea(){
        super();
        this.setComponentPopupMenu(new TextEditorMenu(this));
    }
}
