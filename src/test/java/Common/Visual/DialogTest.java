/*
 * Drives the thing dialog and the message boxes the way a user would. Each test starts TestModule
 * and shows the things window with Gui.showThings. Calls that block in a modal window go through
 * Gui.later, so the test thread stays free to find the window by title with Gui.dialog and press
 * its buttons with Gui.press. The value such a call returns arrives later in an AtomicReference,
 * which the test polls with waitFor.
 */
package Common.Visual;

import Common.MainModule_;
import Common.TestModule;
import Common.TestModule.Code;
import Common.TestModule.Db;
import Common.TestModule.Part;
import Common.TestModule.Thing;
import Common.TestModule.ThingDialog;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import java.awt.event.KeyEvent;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JTable;

import static Common.Visual.Gui.*;
import static org.junit.jupiter.api.Assertions.*;

/**
 * Adding, editing and deleting a thing through its dialog, and the message boxes.
 */
class DialogTest {
    /**
     * Disposing every window after each test keeps a dialog left by a failed test from being found
     * by its title in the next one.
     */
    @AfterEach void close() throws Exception{ closeAll(); }

    @Test @Timeout( 60)
    void addEditDeleteThing() throws Exception{
        TestModule.start();
        Db db = TestModule.db();
        Thing apple = new Thing();
        apple.name = "apple";
        db.Insert( apple);
        // The part belongs to apple, so the delete step can check that deleting a thing also
        // empties the parts table.
        Part core = new Part();
        core.thing_id = apple.id;
        db.Insert( core);
        showThings();

        // Add: OK with an empty name is refused with an error over the dialog, which stays open.
        AtomicReference<Boolean> added = later( () -> MainModule_.instance.getPass( Code.AddThing).Do());
        ThingDialog add = (ThingDialog) dialog( "вещь: добавление");
        later( () -> { button( add, "ОК").doClick(); return null; });
        JDialog error = dialog( "Ошибка");
        // The error box is owned by the add dialog rather than by the main frame.
        assertEquals( add, error.getOwner());
        assertTrue( message( error).contains( "имя не может быть пустым"));
        press( "Ошибка", "OK");
        assertTrue( add.isShowing());
        edt( () -> add.fields.name.setText( "pear"));
        edt( () -> button( add, "ОК").doClick());
        // waitFor returns only once added holds TRUE; null or FALSE keeps it polling until it
        // throws after 200 tries 50 ms apart.
        assertTrue( waitFor( added::get));
        // After a successful add, the new thing is the current row of the grid.
        Thing pear = db.things.getUI().getCurrent();
        assertEquals( "pear", pear.name);

        // Edit: the dialog shows the name and writes the new one back.
        AtomicReference<Boolean> edited = later( () -> db.things.getUI().ShowEditObjectDialog( pear));
        ThingDialog edit = (ThingDialog) dialog( "вещь: редактирование");
        assertEquals( "pear", edit.fields.name.getText());
        edt( () -> edit.fields.name.setText( "plum"));
        edt( () -> button( edit, "ОК").doClick());
        assertTrue( waitFor( edited::get));
        // The edit dialog writes the new name into the same object it was given, so pear itself
        // now reads plum.
        assertEquals( "plum", pear.name);

        // Delete: the Delete key on the current row asks, then removes the thing and its parts.
        JTable t = db.things.getUI().getControl();
        // apple is made the current row so that the Delete key acts on it and not on the renamed
        // thing.
        edt( () -> db.things.getUI().SetCurrentByPK( apple.id));
        // The key handler opens a modal confirmation, so the event is sent through later.
        later( () -> { t.dispatchEvent( new KeyEvent( t, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_DELETE, KeyEvent.CHAR_UNDEFINED)); return null; });
        assertTrue( message( dialog( "Внимание")).contains( "[" + apple.id + "]"));
        press( "Внимание", "OK");
        waitFor( () -> !db.things.containsKey( apple.id));
        // No parts left means core went with apple, and the single remaining row is the renamed
        // thing.
        assertEquals( 0, db.parts.size());
        assertEquals( 1, db.things.getUI().getRowCount());
    }

    @Test @Timeout( 60)
    void lockedThingOnlyViewed() throws Exception{
        TestModule.start();
        Thing locked = new Thing();
        locked.name = "locked";
        TestModule.db().Insert( locked);
        showThings();
        // For this thing, the edit call is expected to open the view-only title instead of the
        // editing one.
        AtomicReference<Boolean> edited = later( () -> TestModule.db().things.getUI().ShowEditObjectDialog( locked));
        ThingDialog view = (ThingDialog) dialog( "вещь: просмотр");
        assertFalse( view.fields.name.isEnabled());
        assertFalse( button( view, "ОК").isEnabled());
        press( "вещь: просмотр", "Отмена");
        // waitFor first needs a non-null result, so this passes only when the call returned FALSE;
        // a null result fails the test through waitFor's AssertionError.
        assertFalse( waitFor( () -> edited.get() != null) && edited.get());
    }

    @Test @Timeout( 60)
    void messageBoxes() throws Exception{
        TestModule.start();
        JFrame main = showThings();
        // The second frame goes on top of windowsStack, and the next message box is expected to
        // take it as owner.
        JFrame second = edt( () -> {
            JFrame f = new JFrame( "second");
            f.setBounds( 300, 200, 300, 200);
            f.setVisible( true);
            MainModule_.instance.getUI().windowsStack.push( f);
            return f;
        });
        later( () -> { UI.Info( "done"); return null; });
        assertEquals( second, dialog( "Сообщение").getOwner());
        press( "Сообщение", "OK");
        later( () -> { UI.Error( "broken"); return null; });
        assertEquals( "broken", message( dialog( "Ошибка")));
        press( "Ошибка", "OK");

        AtomicReference<Boolean> ok = later( () -> UI.Warning( "careful"));
        press( "Внимание", "OK");
        assertTrue( waitFor( ok::get));
        AtomicReference<Boolean> cancel = later( () -> UI.Warning( "careful"));
        press( "Внимание", "Cancel");
        // Cancel must make Warning return false.
        assertFalse( waitFor( () -> cancel.get() != null) && cancel.get());

        // Popping the second frame leaves main on top of the stack again, so the question box
        // takes main as its owner.
        edt( () -> MainModule_.instance.getUI().windowsStack.pop());
        AtomicReference<Boolean> yes = later( () -> UI.Question( "Delete it"));
        JDialog question = dialog( "Вопрос");
        assertEquals( main, question.getOwner());
        // Question adds a question mark to the text it is given.
        assertEquals( "Delete it?", message( question));
        press( "Вопрос", "Yes");
        assertTrue( waitFor( yes::get));
        AtomicReference<Boolean> no = later( () -> UI.Question( "Delete it"));
        press( "Вопрос", "No");
        assertFalse( waitFor( () -> no.get() != null) && no.get());
    }
}
