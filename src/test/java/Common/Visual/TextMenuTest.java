/*
 * Checks the Cut, Copy and Paste items of the right-click menus on a styled text field, a styled
 * text area and two styled combo boxes, one editable and one not. The helpers item and click open
 * a component's popup on the event thread and find an item by its exact text. The single test
 * shares one clipboard across all the steps, so each assertion depends on what the step before it
 * copied or cut.
 */
package Common.Visual;

import Common.TestModule;
import Common.Utils.Utils_;
import Common.Visual.Controls.StyledTextComboBox;
import Common.Visual.TextArea.StyledTextArea;
import Common.Visual.TextField.StyledTextField;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import java.awt.GridLayout;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.MenuSelectionManager;

import static Common.Visual.Gui.*;
import static org.junit.jupiter.api.Assertions.*;

/**
 * Cut, copy and paste from the right-click menus of text fields and combo boxes.
 */
class TextMenuTest {
    @AfterEach void close() throws Exception{ closeAll(); }

    /**
     * Opens the component's menu as a right click does and returns its item with this text;
     * click closes the menu after the item, as a click on the item does.
     */
    static JMenuItem item( JComponent c, String text ) throws Exception{
        // The popup is shown at (5, 5) inside the component, and its item is looked up while it is
        // showing, so isEnabled reflects the component's current selection.
        return edt( () -> {
            JPopupMenu menu = c.getComponentPopupMenu();
            menu.show( c, 5, 5);
            return find( menu, JMenuItem.class, i -> i.getText().equals( text));
        });
    }

    static void click( JComponent c, String text ) throws Exception{
        JMenuItem item = item( c, text);
        edt( () -> {
            item.doClick();
            // Clearing the selected path closes the popup. Without it, the next item call would
            // reuse a menu that is already open.
            MenuSelectionManager.defaultManager().clearSelectedPath();
        });
    }

    @Test @Timeout( 60)
    void cutCopyPaste() throws Exception{
        TestModule.start();
        StyledTextField field = new StyledTextField();
        StyledTextArea area = new StyledTextArea();
        StyledTextComboBox editable = new StyledTextComboBox(), plain = new StyledTextComboBox();
        edt( () -> {
            JFrame frame = new JFrame( "text");
            JPanel panel = new JPanel( new GridLayout( 4, 1));
            panel.add( field);
            panel.add( area);
            panel.add( editable);
            panel.add( plain);
            frame.setContentPane( panel);
            frame.setBounds( 0, 0, 400, 300);
            frame.setVisible( true);
            field.setText( "hello world");
            area.setText( "one\ntwo");
            editable.setEditable( true);
            editable.addItem( "alpha");
            plain.addItem( "gamma");
        });

        edt( () -> field.select( 0, 5));
        // Selecting 0 to 5 of "hello world" selects "hello", so the clipboard holds "hello".
        click( field, "Копировать");
        assertEquals( "hello", Utils_.getFromClipboard());
        edt( () -> field.select( 5, 11));
        // Cutting 5 to 11 removes " world", which leaves "hello" in the field and " world" on the
        // clipboard.
        click( field, "Вырезать");
        assertEquals( "hello", field.getText());
        edt( () -> field.setCaretPosition( 0));
        // With the caret at 0 and nothing selected, Copy is disabled. Paste at 0 then inserts "
        // world" before "hello".
        assertFalse( item( field, "Копировать").isEnabled());
        click( field, "Вставить");
        assertEquals( " worldhello", field.getText());

        edt( () -> area.select( 0, 3));
        // Pasting over the selection "one" of "one\ntwo" replaces it with the " world" still on
        // the clipboard.
        click( area, "Вставить");
        assertEquals( " world\ntwo", area.getText());

        click( plain, "Копировать");
        assertEquals( "gamma", Utils_.getFromClipboard());
        // Copy on the plain combo takes its item "gamma", and Paste is disabled there. The
        // editable combo accepts "gamma" into its editor, and Copy from that editor gives "gamma"
        // back.
        assertFalse( item( plain, "Вставить").isEnabled());
        click( editable, "Вставить");
        assertEquals( "gamma", editable.getEditor().getItem());
        click( editable, "Копировать");
        assertEquals( "gamma", Utils_.getFromClipboard());
    }
}
