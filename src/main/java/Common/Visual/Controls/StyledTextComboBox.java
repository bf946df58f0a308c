/*
 * A string combo box whose popup trigger shows a TextComboBoxMenu bound to this box.
 */
package Common.Visual.Controls;

import Common.Visual.Menus.TextComboBoxMenu;

import javax.swing.JComboBox;

public class StyledTextComboBox extends JComboBox<String>{
    public StyledTextComboBox(){
        super();

        setComponentPopupMenu(new TextComboBoxMenu(this));
    }
}
