/*
 * Runs the generic delete passes against the things grid of TestModule. Each thing is inserted
 * with one part, and the grid is shown. Pass results are collected from background calls while the
 * test answers their dialogs by title and button text.
 */
package Common.Passes;

import Common.MainModule_;
import Common.TestModule;
import Common.TestModule.Code;
import Common.TestModule.Db;
import Common.TestModule.Part;
import Common.TestModule.Thing;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import java.awt.event.MouseEvent;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JButton;
import javax.swing.JTable;

import static Common.Visual.Gui.*;
import static org.junit.jupiter.api.Assertions.*;

/**
 * The generic delete passes on the things grid. Adding and the Delete key are run in
 * Common.Visual.DialogTest.
 */
class ObjectPassesTest {
    @AfterEach void close() throws Exception{ closeAll(); }

    static Thing thing( String name ) throws Exception{
        Thing thing = new Thing();
        thing.name = name;
        TestModule.db().Insert( thing);
        Part part = new Part();
        part.thing_id = thing.id;
        TestModule.db().Insert( part);
        return thing;
    }

    @Test @Timeout( 60)
    void deleteCheckedThings() throws Exception{
        TestModule.start();
        Db db = TestModule.db();
        Thing apple = thing( "apple"), pear = thing( "pear"), plum = thing( "plum");
        showThings();
        JTable t = db.things.getUI().getControl();
        // The button is made now and clicked later for the second, confirmed run.
        JButton delete = edt( () -> MainModule_.instance.getPass( Code.DeleteThings).createButton());
        // Ticks rows 0 and 2, apple and plum, through the cell editor of column 1 with a
        // single-click press event.
        for( int row: new int[]{ 0, 2})
            edt( () -> t.editCellAt( row, 1, new MouseEvent( t, MouseEvent.MOUSE_PRESSED, 0, 0, 0, 0, 1, false)));

        // Cancel keeps them; OK deletes the two checked things with their parts, not the current one.
        edt( () -> db.things.getUI().SetCurrentByPK( pear.id));
        AtomicReference<Boolean> kept = later( () -> MainModule_.instance.getPass( Code.DeleteThings).Do());
        assertEquals( "вещи в количестве 2 будут удалены)", message( dialog( "Внимание")));
        press( "Внимание", "Cancel");
        // Holds when the pass returns false, or has not returned within the wait.
        assertFalse( waitFor( () -> kept.get() != null) && kept.get());
        assertEquals( 3, db.things.size());

        // The second run goes through the pass's button instead of a direct call.
        later( () -> { delete.doClick(); return null; });
        press( "Внимание", "OK");
        waitFor( () -> db.things.size() == 1);
        assertTrue( db.things.containsKey( pear.id));
        // Only pear's part remains, since parts are deleted with their thing.
        assertEquals( 1, db.parts.size());
        assertEquals( 1, db.things.getUI().getRowCount());
        assertFalse( db.things.containsKey( apple.id) || db.things.containsKey( plum.id));
    }

    @Test @Timeout( 60)
    void nothingToDelete() throws Exception{
        TestModule.start();
        showThings();
        // With no current thing and no ticks, each pass shows an error and does not return true.
        for( Code code: new Code[]{ Code.DeleteThing, Code.DeleteThings}){
            AtomicReference<Boolean> res = later( () -> MainModule_.instance.getPass( code).Do());
            assertTrue( message( dialog( "Ошибка")).contains( code == Code.DeleteThing ? "вещь не выбран(а)" : "Отсутствуют отмеченные объекты"));
            press( "Ошибка", "OK");
            assertFalse( waitFor( () -> res.get() != null) && res.get());
        }
    }
}
