/*
 * Test helpers that let a test thread act on Swing windows. edt runs code on the event thread and
 * waits for it, later starts code that may block in a modal window without waiting, and waitFor
 * polls a condition on the event thread until it holds. dialog, find, button, press and choose
 * locate windows and components by title, type or text. showThings builds the usual window and
 * pushes it onto windowsStack, drag moves data with a real mouse, and closeAll disposes every
 * window between tests.
 */
package Common.Visual;

import Common.MainModule_;
import Common.TestModule;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Robot;
import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JTextField;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;

/**
 * What the UI tests do as a user would: run on the event thread, wait for a window, press its buttons.
 */
public class Gui {
    /**
     * The callable's exception is caught on the event thread and thrown again on the caller's
     * thread, so the test fails with the original cause instead of a wrapper.
     */
    public static <T> T edt( Callable<T> c ) throws Exception{
        AtomicReference<T> res = new AtomicReference<>();
        AtomicReference<Exception> error = new AtomicReference<>();
        SwingUtilities.invokeAndWait( () -> {
            try{ res.set( c.call()); }
            catch( Exception ex ){ error.set( ex); }
        });
        if( error.get() != null) throw error.get();
        return res.get();
    }

    /**
     * Any exception from r reaches the caller wrapped by invokeAndWait.
     */
    public static void edt( Runnable r ) throws Exception{ SwingUtilities.invokeAndWait( r); }

    /**
     * Runs c on the event thread without waiting, as a click that opens a modal window does; the result comes later.
     */
    public static <T> AtomicReference<T> later( Callable<T> c ){
        // The reference stays null until c finishes. If c throws, the rethrow happens on the event
        // thread and the reference stays null for good, so a later waitFor on it times out.
        AtomicReference<T> res = new AtomicReference<>();
        SwingUtilities.invokeLater( () -> {
            try{ res.set( c.call()); }
            catch( Exception ex ){ throw new RuntimeException( ex); }
        });
        return res;
    }

    /**
     * Tries up to 200 times, 50 ms apart, which is about 10 seconds plus the time c takes. Null
     * and Boolean.FALSE both count as not yet, so waiting for an expected false result must poll
     * for non-null instead.
     */
    public static <T> T waitFor( Callable<T> c ) throws Exception{
        for( int i = 0; i < 200; i++){
            T res = edt( c);
            if( res != null && !Boolean.FALSE.equals( res)) return res;
            Thread.sleep( 50);
        }
        throw new AssertionError( "nothing came");
    }

    /**
     * Only dialogs that are showing match, so a hidden or disposed dialog with the same title is
     * skipped; if several match, the first in Window.getWindows order wins.
     */
    public static JDialog dialog( String title ) throws Exception{
        return waitFor( () -> {
            for( Window w: Window.getWindows())
                if( w.isShowing() && w instanceof JDialog && title.equals( ((JDialog) w).getTitle())) return (JDialog) w;
            return null;
        });
    }

    /**
     * Searches depth first: each child is tested, then its own subtree, before the next sibling.
     * Returns null when nothing matches.
     */
    public static <C extends Component> C find( Container root, Class<C> c, Predicate<C> p ){
        for( Component x: root.getComponents()){
            if( c.isInstance( x) && p.test( c.cast( x))) return c.cast( x);
            if( x instanceof Container){
                C res = find( (Container) x, c, p);
                if( res != null) return res;
            }
        }
        return null;
    }

    public static AbstractButton button( Container root, String text ){
        // Matching the tooltip too finds buttons whose text is empty.
        return find( root, AbstractButton.class, b -> text.equals( b.getText()) || text.equals( b.getToolTipText()));
    }

    /**
     * Presses the button of the dialog with this title and waits until the dialog is gone.
     */
    public static void press( String title, String text ) throws Exception{
        JDialog d = dialog( title);
        edt( () -> button( d, text).doClick());
        // Waiting until the dialog is gone keeps a following dialog() call with the same title
        // from finding this one again.
        waitFor( () -> !d.isShowing());
    }

    /**
     * Types the name into the chooser with this title and presses its open button.
     */
    public static JDialog choose( String title, String typed ) throws Exception{
        JDialog d = dialog( title);
        edt( () -> {
            JFileChooser chooser = find( d, JFileChooser.class, c -> true);
            // The first text field inside the chooser is taken as the name field.
            find( chooser, JTextField.class, f -> true).setText( typed);
            // The approve button is found by the text the chooser's UI gives it, which differs
            // between the open and save modes.
            button( chooser, chooser.getUI().getApproveButtonText( chooser)).doClick();
        });
        return d;
    }

    public static String message( JDialog d ){
        // String.valueOf turns the option pane's message object into text; the first JOptionPane
        // in the dialog is used.
        return String.valueOf( find( d, JOptionPane.class, p -> true).getMessage());
    }

    /**
     * A window with the things grid over the parts grid, on top of the window stack.
     */
    public static JFrame showThings() throws Exception{
        return edt( () -> {
            JPanel top = new JPanel( new BorderLayout()), bottom = new JPanel( new BorderLayout());
            JFrame frame = new JFrame( "things");
            frame.setContentPane( new JSplitPane( JSplitPane.VERTICAL_SPLIT, top, bottom));
            frame.setBounds( 0, 0, 600, 400);
            // Things mount in the top half and parts in the bottom half, the layout GridTest
            // relies on when it checks that parts follow the current thing.
            TestModule.db().things.mountUI( top);
            TestModule.db().parts.mountUI( bottom);
            frame.setVisible( true);
            ((JSplitPane) frame.getContentPane()).setDividerLocation( 200);
            TestModule.db().things.ShowUI();
            // Pushed onto windowsStack, the frame becomes the owner of the message boxes opened
            // afterwards.
            MainModule_.instance.getUI().windowsStack.push( frame);
            return frame;
        });
    }

    static Transferable offering( DataFlavor flavor, Object data ){
        return new Transferable() {
            @Override public DataFlavor[] getTransferDataFlavors(){ return new DataFlavor[]{ flavor}; }
            @Override public boolean isDataFlavorSupported( DataFlavor f ){ return f.equals( flavor); }
            // The same data is returned whatever flavor is asked for; isDataFlavorSupported only
            // admits the one given.
            @Override public Object getTransferData( DataFlavor f ){ return data; }
        };
    }

    public static void dragFiles( List<File> files, Component target ) throws Exception{
        drag( offering( DataFlavor.javaFileListFlavor, files), target);
    }

    /**
     * Drags, with the mouse, what a source window offers onto the target component.
     */
    public static void drag( Transferable offered, Component target ) throws Exception{
        // The source frame sits at 1000,600 so that it does not overlap targets placed near 0,0.
        JLabel source = edt( () -> {
            JLabel label = new JLabel( "source");
            label.setTransferHandler( new TransferHandler() {
                @Override public int getSourceActions( JComponent c ){ return COPY; }
                @Override protected Transferable createTransferable( JComponent c ){ return offered; }
            });
            label.addMouseMotionListener( new MouseAdapter() {
                // The drag starts from the first mouse drag event, exporting the offered data as a
                // copy.
                @Override public void mouseDragged( MouseEvent e ){ label.getTransferHandler().exportAsDrag( label, e, TransferHandler.COPY); }
            });
            JFrame frame = new JFrame( "source");
            frame.setContentPane( label);
            frame.setBounds( 1000, 600, 200, 200);
            frame.setVisible( true);
            return label;
        });
        Robot robot = new Robot();
        // Waits until the source window is on screen before its location is read.
        robot.waitForIdle();
        Point from = edt( () -> source.getLocationOnScreen()), to = edt( () -> target.getLocationOnScreen());
        from.translate( 50, 50);
        to.translate( 20, 20);
        robot.mouseMove( from.x, from.y);
        robot.mousePress( InputEvent.BUTTON1_DOWN_MASK);
        // Moves in 30 steps of 30 ms each, with integer interpolation; for example from x 1050 to
        // x 20, step 15 is at 1050 + 15 * -1030 / 30 = 535, and step 30 lands exactly on the
        // target.
        for( int i = 1; i <= 30; i++){ robot.mouseMove( from.x + i * ( to.x - from.x) / 30, from.y + i * ( to.y - from.y) / 30); robot.delay( 30); }
        // The mouse rests over the target for 300 ms before the button is released.
        robot.delay( 300);
        robot.mouseRelease( InputEvent.BUTTON1_DOWN_MASK);
    }

    public static void closeAll() throws Exception{
        // Disposes hidden windows as well, including ones left by earlier tests.
        edt( () -> { for( Window w: Window.getWindows()) w.dispose(); });
    }
}
