/*
 * Builds a frame holding the Work pass's menu item and button and the Broken pass's button. It
 * drives them from background calls while the test answers each dialog by title. The Work pass
 * confirms, shows a progress window and can be stopped. The fast-access test counts uses of three
 * passes and reads the bar back, also after a restart on the same database.
 */
package Common.Passes;

import Common.MainModule_;
import Common.TestModule;
import Common.TestModule.Code;
import Common.Utils.Utils_;
import Common.Visual.Windows.PassForm;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import java.awt.BorderLayout;
import java.awt.event.WindowEvent;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.Collectors;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

import static Common.Visual.Gui.*;
import static org.junit.jupiter.api.Assertions.*;

/**
 * Running passes from their controls: confirmation, progress window, stop, result or error, and
 * the fast-access bar of the most used passes.
 */
class PassTest {
    @AfterEach void close() throws Exception{ closeAll(); }

    @Test @Timeout( 60)
    void runStopAndReport() throws Exception{
        TestModule module = TestModule.start();
        Pass work = module.getPass( Code.Work);
        // Controls are created on the event thread, as Swing requires.
        JMenuItem item = edt( () -> work.createMenuItem());
        JButton workButton = edt( () -> work.createButton());
        JButton brokenButton = edt( () -> module.getPass( Code.Broken).createButton());
        edt( () -> {
            JFrame frame = new JFrame( "passes");
            JMenuBar menus = new JMenuBar();
            menus.add( new JMenu( "Действия")).add( item);
            frame.setJMenuBar( menus);
            frame.add( workButton, BorderLayout.NORTH);
            frame.add( brokenButton, BorderLayout.SOUTH);
            frame.setBounds( 0, 0, 400, 300);
            frame.setVisible( true);
            module.getUI().windowsStack.push( frame);
        });

        // The menu item asks first, then shows the progress window; its stop button interrupts the
        // pass, whose PassException message is shown as the error.
        AtomicReference<Boolean> stopped = later( () -> { item.doClick(); return work.isDone(); });
        assertEquals( "Выполнить [Work]?", message( dialog( "Вопрос")));
        press( "Вопрос", "Yes");
        PassForm form = (PassForm) dialog( "Work");
        // Label1 shows the text the pass sets with ShowMessage1, proving the body has started
        // before the stop is pressed.
        waitFor( () -> form.fields.Label1.getText().equals( "работа идёт"));
        press( "Work", "Прервать");
        // The dialog text is the exception message followed by a newline.
        assertEquals( "прервано пользователем\n", message( dialog( "Ошибка")));
        press( "Ошибка", "OK");
        assertFalse( waitFor( () -> stopped.get() != null) && stopped.get());

        // A finished run shows its result.
        AtomicReference<Boolean> done = later( () -> work.Do( 3));
        press( "Вопрос", "Yes");
        assertEquals( "сделано шагов: 3\n", message( dialog( "Сообщение")));
        press( "Сообщение", "OK");
        assertTrue( waitFor( done::get));
        assertTrue( work.isDone());

        // An unexpected exception goes to the main log, and the user is told where it is.
        later( () -> { brokenButton.doClick(); return null; });
        // The log file lies in the home folder given to start, under the name test.
        assertTrue( message( dialog( "Ошибка")).contains( Utils_.MainLog.getLogFile().getAbsolutePath()));
        press( "Ошибка", "OK");
        assertTrue( new String( Files.readAllBytes( Utils_.MainLog.getLogFile().toPath()), "UTF-8")
                .contains( "IllegalStateException: сломано"));

        // The pass's controls are hidden and shown together.
        edt( () -> MainModule_.instance.setPassesControlsVisible( false, Code.Work));
        assertFalse( item.isVisible() || workButton.isVisible());
        assertTrue( brokenButton.isVisible());
        edt( () -> MainModule_.instance.setPassesControlsVisible( true, Code.Work));
        assertTrue( item.isVisible() && workButton.isVisible());
    }

    @Test @Timeout( 60)
    void refusalsAndClosingTheProgressWindow() throws Exception{
        TestModule module = TestModule.start();
        Pass work = module.getPass( Code.Work);

        // No to the question: nothing runs and nothing is shown.
        AtomicReference<Boolean> refused = later( () -> work.Do( 3));
        press( "Вопрос", "No");
        assertFalse( waitFor( () -> refused.get() != null) && refused.get());
        assertFalse( work.isDone());

        // Closing the progress window stops the pass like its stop button.
        AtomicReference<Boolean> closed = later( () -> work.Do());
        press( "Вопрос", "Yes");
        PassForm form = (PassForm) dialog( "Work");
        edt( () -> form.dispatchEvent( new WindowEvent( form, WindowEvent.WINDOW_CLOSING)));
        press( "Ошибка", "OK");
        assertFalse( waitFor( () -> closed.get() != null) && closed.get());
    }

    @Test @Timeout( 60)
    void fastAccessBarShowsMostUsedFirst() throws Exception{
        TestModule module = TestModule.start();
        // Usages become Rarely 1, Sometimes 2 and Often 3; with two fast-access places the bar
        // shows Often then Sometimes and leaves Rarely out.
        for( Code code: new Code[]{ Code.Rarely, Code.Sometimes, Code.Sometimes, Code.Often, Code.Often, Code.Often})
            edt( () -> module.getPass( code).Do());
        assertEquals( "Often Sometimes", barTexts());

        // A click on a bar button runs and counts its pass.
        edt( () -> ((AbstractButton) module.getUI().getFastAccessMenuBar().getComponent( 0)).doClick());
        assertEquals( 4, TestModule.db().passStats.Data.get( "Often").Usages);

        // The counts are kept in the database for the next start.
        module.DeactivateDB();
        // The new module reuses the static home left by start, so its Db opens the same
        // test.sqlite.
        TestModule next = new TestModule();
        next.Init();
        next.ActivateDB();
        // The bar is refreshed by hand after activation so it reflects the loaded counts.
        edt( () -> next.getUI().getFastAccessMenuBar().Refresh());
        assertEquals( "Often Sometimes", barTexts());
    }

    /**
     * Joins the bar buttons' texts with spaces, in bar order.
     */
    static String barTexts() throws Exception{
        return edt( () -> Arrays.stream( MainModule_.instance.getUI().getFastAccessMenuBar().getComponents())
                .map( c -> ((AbstractButton) c).getText()).collect( Collectors.joining( " ")));
    }
}
