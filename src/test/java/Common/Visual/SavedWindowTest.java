/*
 * Checks that a Form's bounds, its splitter and a keyed dialog's size are saved to the database
 * and restored after a restart. A run is simulated by deactivating the database and starting
 * TestModule again on the same home folder. SplitForm loads its splitter in Show and saves it in
 * AfterClose. Every step that changes a window is followed by robot.waitForIdle, so events
 * arriving late from the window system do not undo it.
 */
package Common.Visual;

import Common.MainModule_;
import Common.TestModule;
import Common.TestModule.Thing;
import Common.TestModule.ThingDialog;
import Common.Visual.Windows.Form;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import java.awt.BorderLayout;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSplitPane;

import static Common.Visual.Gui.*;
import static org.junit.jupiter.api.Assertions.*;

/**
 * A window's bounds and its split pane's divider, kept in the database from one run to the next.
 */
class SavedWindowTest {
    @AfterEach void close() throws Exception{ closeAll(); }

    /**
     * A form with key "Split" whose SC1 divider is read after Show and written when the form
     * closes.
     */
    public static class SplitForm extends Form implements FormWithSplitters {
        public JSplitPane SC1 = new JSplitPane( JSplitPane.HORIZONTAL_SPLIT, new JLabel( "left"), new JLabel( "right"));
        JPanel main = new JPanel( new BorderLayout());

        /**
         * SC1 is added to main on every call.
         */
        @Override protected JPanel getMainPanel(){ main.add( SC1); return main; }
        @Override public String getFormKey(){ return "Split"; }
        @Override public void Show(){ super.Show(); LoadSplitters(); }
        @Override public void AfterClose(){ SaveSplitters(); }
    }

    /**
     * Deactivating before starting again on the same home makes the new run read what the previous
     * one saved.
     */
    static void restart( File home ) throws Exception{
        MainModule_.instance.DeactivateDB();
        TestModule.start( home);
    }

    /**
     * The X server's late answers to the window's creation (pack) and showing can undo a move made
     * before they come, so each step waits for them.
     */
    static SplitForm show( Robot robot ) throws Exception{
        SplitForm form = edt( SplitForm::new);
        robot.waitForIdle();
        edt( form::Show);
        robot.waitForIdle();
        return form;
    }

    @Test @Timeout( 60)
    void boundsAndDividerKept() throws Exception{
        TestModule.start();
        File home = TestModule.home;
        Robot robot = new Robot();
        SplitForm form = show( robot);
        edt( () -> {
            // Validating lays out the split pane at its new size before the divider is set, so the
            // location of 175 is applied to the laid-out pane.
            form.setBounds( 60, 40, 900, 520);
            form.validate();
            form.SC1.setDividerLocation( 175);
        });
        robot.waitForIdle();
        assertEquals( new Rectangle( 60, 40, 900, 520), form.getBounds());
        // A closing event, as from the window's close button; afterwards the form is expected to
        // be hidden.
        edt( () -> form.dispatchEvent( new WindowEvent( form, WindowEvent.WINDOW_CLOSING)));
        assertFalse( form.isShowing());

        restart( home);
        SplitForm again = show( robot);
        assertEquals( new Rectangle( 60, 40, 900, 520), again.getBounds());
        assertEquals( 175, again.SC1.getDividerLocation());
    }

    /**
     * A dialog with a form key opens next time at the size it was closed with; one without a key at its default.
     */
    @Test @Timeout( 60)
    void dialogSizeKept() throws Exception{
        TestModule.start();
        File home = TestModule.home;
        // An anonymous subclass gives the dialog the key "thing"; ShowDialog blocks while modal,
        // so it runs through later.
        later( () -> new ThingDialog(){ @Override public String getFormKey(){ return "thing"; } }.ShowDialog( "keyed", new Thing()));
        ThingDialog keyed = (ThingDialog) dialog( "keyed");
        Robot robot = new Robot();
        robot.waitForIdle();
        // The resize happens only after the dialog has settled, and it is settled again before
        // Cancel closes it.
        edt( () -> keyed.setSize( 520, 333));
        robot.waitForIdle();
        press( "keyed", "Отмена");

        restart( home);
        later( () -> new ThingDialog(){ @Override public String getFormKey(){ return "thing"; } }.ShowDialog( "keyed again", new Thing()));
        // The new run must restore both dimensions saved under the "thing" key.
        assertEquals( 520, dialog( "keyed again").getWidth());
        assertEquals( 333, dialog( "keyed again").getHeight());
        press( "keyed again", "Отмена");
        // Without an overridden key, the dialog is expected to open 450 pixels wide.
        later( () -> new ThingDialog().ShowDialog( "plain", new Thing()));
        assertEquals( 450, dialog( "plain").getWidth());
        press( "plain", "Отмена");
    }
}
