/*
 * Drives the things grid and its DataMenuBar through the Swing event thread, checking results
 * through the bar's countLabel and the grid's selection. Three things of sizes 0, 5 and 20 with
 * unequal numbers of parts make each filter and the parts grid give a count that can be told
 * apart. The last step drags a column border with a Robot, waits until the widths are stored in
 * tablesVisualData, restarts the module on the same home and compares the widths.
 */
package Common.Visual;

import Common.MainModule_;
import Common.TestModule;
import Common.TestModule.Db;
import Common.TestModule.Part;
import Common.TestModule.Thing;
import Common.TestModule.ThingsTable;
import Common.Visual.Menus.DataMenuBar;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.Arrays;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.MenuSelectionManager;
import javax.swing.table.JTableHeader;

import static Common.Visual.Gui.*;
import static org.junit.jupiter.api.Assertions.*;

/**
 * Browsing the things grid: check boxes, the row counter, the filters, the parts that follow the
 * current thing, and column widths kept between runs.
 */
class GridTest {
    @AfterEach void close() throws Exception{ closeAll(); }

    /**
     * Returns what Insert returns; callers use it for its id and compare it with grid rows.
     */
    static Thing thing( String name, int size ) throws Exception{
        Thing t = new Thing();
        t.name = name;
        t.size = size;
        return TestModule.db().Insert( t);
    }

    static void part( Thing owner, String name ) throws Exception{
        Part p = new Part();
        p.thing_id = owner.id;
        p.name = name;
        TestModule.db().Insert( p);
    }

    /**
     * Casts to DataSetControlForm and takes its control as a JTable.
     */
    static JTable table( Object ui ){ return (JTable) ((DataSetControlForm) ui).getControl(); }

    /**
     * One width per column, in the order the column model has them now.
     */
    static int[] widths( JTable t ){
        return java.util.stream.IntStream.range( 0, t.getColumnCount()).map( i -> t.getColumnModel().getColumn( i).getWidth()).toArray();
    }

    @Test @Timeout( 60)
    void browseThings() throws Exception{
        TestModule.start();
        File home = TestModule.home;
        Db db = TestModule.db();
        // Sizes 0, 5 and 20 let the "empty" item match only apple and the "big" flag show only
        // cherry.
        Thing apple = thing( "apple", 0), banana = thing( "banana", 5), cherry = thing( "cherry", 20);
        part( cherry, "stem");
        part( cherry, "pit");
        part( apple, "core");
        showThings();
        DataSetControlForm<Thing> grid = db.things.getUI();
        DataMenuBar bar = MainModule_.instance.getUI().menuBars.get( ThingsTable.class);
        JTable t = table( grid);
        assertEquals( "3", bar.countLabel.getText());

        // A click on a check box, then the select and unselect all buttons.
        edt( () -> t.editCellAt( 1, 1, new MouseEvent( t, MouseEvent.MOUSE_PRESSED, 0, 0, 0, 0, 1, false)));
        assertTrue( banana.isSelected());
        edt( () -> button( bar, "Выбрать всё").doClick());
        assertEquals( 3, grid.getSelectedCount());
        edt( () -> button( bar, "Отменить всё").doClick());
        assertEquals( 0, grid.getSelectedCount());

        // The "big" flag shows only cherry, and select all then checks only what is shown.
        edt( () -> button( bar, "big").doClick());
        assertEquals( "1", bar.countLabel.getText());
        edt( () -> button( bar, "Выбрать всё").doClick());
        // With only cherry shown, select all checks cherry alone, and the hidden rows stay
        // unchecked.
        assertEquals( Arrays.asList( cherry.id), grid.getSelectedKeys());
        edt( () -> button( bar, "big").doClick());
        assertEquals( "3", bar.countLabel.getText());

        // The size menu: turning "empty" off hides apple; its item shows how many match.
        JMenu menu = find( bar, JMenuBar.class, m -> true).getMenu( 0);
        // Item 0 switches "empty" off, which hides apple and leaves 2 rows; the item's own text
        // counts the matching thing, (1). A click on item 3 then brings all three rows back.
        edt( () -> menu.getItem( 0).doClick());
        assertEquals( "2", bar.countLabel.getText());
        assertEquals( "empty (1)", menu.getItem( 0).getText());
        edt( () -> menu.getItem( 3).doClick());
        assertEquals( "3", bar.countLabel.getText());

        // A click on the name header opens the text filter.
        edt( () -> {
            JTableHeader header = table( grid).getTableHeader();
            Rectangle r = header.getHeaderRect( 2);
            header.dispatchEvent( new MouseEvent( header, MouseEvent.MOUSE_CLICKED, 0, 0, r.x + 5, r.y + 5, 1, false));
        });
        // Polls until the menu selection path starts with a popup menu, then takes its first
        // component as the filter field.
        JTextField filter = (JTextField) waitFor( () -> MenuSelectionManager.defaultManager().getSelectedPath()[0] instanceof JPopupMenu ?
                ((JPopupMenu) MenuSelectionManager.defaultManager().getSelectedPath()[0]).getComponent( 0) : null);
        // "AN" is matched regardless of case: only banana contains "an", so one row remains and it
        // is banana.
        edt( () -> filter.setText( "AN"));
        assertEquals( "1", bar.countLabel.getText());
        assertEquals( banana, grid.getControl().getRowObject( 0));
        edt( () -> filter.setText( ""));

        // The parts grid follows the current thing.
        edt( () -> table( grid).setRowSelectionInterval( 2, 2));
        assertEquals( 2, db.parts.getUI().getRowCount());
        edt( () -> table( grid).setRowSelectionInterval( 0, 0));
        assertEquals( 1, db.parts.getUI().getRowCount());

        // Dragging a column border stores the widths, and the next run shows them again.
        Robot robot = new Robot();
        // The press point is the last pixel of column 0's header, 8 pixels down, which is on the
        // border the header drags to resize.
        Point at = edt( () -> {
            JTableHeader header = table( grid).getTableHeader();
            Point p = header.getLocationOnScreen();
            p.translate( header.getHeaderRect( 0).width - 1, 8);
            return p;
        });
        robot.mouseMove( at.x, at.y);
        robot.mousePress( InputEvent.BUTTON1_DOWN_MASK);
        // Ten moves of 10 pixels narrow the first column by up to 100 pixels, with pauses between
        // them so each move is handled.
        for( int i = 1; i <= 10; i++){ robot.mouseMove( at.x - 10 * i, at.y); robot.delay( 20); }
        robot.mouseRelease( InputEvent.BUTTON1_DOWN_MASK);
        robot.waitForIdle();
        int[] dragged = edt( () -> widths( table( grid)));
        // The widths are stored under "Thing" some time after the drag, so closing before this
        // entry appears would lose them.
        waitFor( () -> db.tablesVisualData.containsKey( "Thing"));
        closeAll();
        // Deactivating and starting again on the same home reads the stored widths back, as a new
        // run would.
        MainModule_.instance.DeactivateDB();
        TestModule.start( home);
        showThings();
        assertArrayEquals( dragged, edt( () -> widths( table( TestModule.db().things.getUI()))));
        // The message lists all widths if the first column did not end under 150 pixels.
        assertTrue( dragged[0] < 150, Arrays.toString( dragged));
    }
}
