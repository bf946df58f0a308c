package Common.Visual;

import Common.MainModule_;
import Common.TestModule;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;

/**
 * What the UI tests do as a user would: run on the event thread, wait for a window, press its buttons.
 */
public class Gui {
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

    public static void edt( Runnable r ) throws Exception{ SwingUtilities.invokeAndWait( r); }

    /**
     * Runs c on the event thread without waiting, as a click that opens a modal window does; the result comes later.
     */
    public static <T> AtomicReference<T> later( Callable<T> c ){
        AtomicReference<T> res = new AtomicReference<>();
        SwingUtilities.invokeLater( () -> {
            try{ res.set( c.call()); }
            catch( Exception ex ){ throw new RuntimeException( ex); }
        });
        return res;
    }

    public static <T> T waitFor( Callable<T> c ) throws Exception{
        for( int i = 0; i < 200; i++){
            T res = edt( c);
            if( res != null && !Boolean.FALSE.equals( res)) return res;
            Thread.sleep( 50);
        }
        throw new AssertionError( "nothing came");
    }

    public static JDialog dialog( String title ) throws Exception{
        return waitFor( () -> {
            for( Window w: Window.getWindows())
                if( w.isShowing() && w instanceof JDialog && title.equals( ((JDialog) w).getTitle())) return (JDialog) w;
            return null;
        });
    }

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
        return find( root, AbstractButton.class, b -> text.equals( b.getText()) || text.equals( b.getToolTipText()));
    }

    /**
     * Presses the button of the dialog with this title and waits until the dialog is gone.
     */
    public static void press( String title, String text ) throws Exception{
        JDialog d = dialog( title);
        edt( () -> button( d, text).doClick());
        waitFor( () -> !d.isShowing());
    }

    public static String message( JDialog d ){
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
            TestModule.db().things.mountUI( top);
            TestModule.db().parts.mountUI( bottom);
            frame.setVisible( true);
            ((JSplitPane) frame.getContentPane()).setDividerLocation( 200);
            TestModule.db().things.ShowUI();
            MainModule_.instance.getUI().windowsStack.push( frame);
            return frame;
        });
    }

    public static void closeAll() throws Exception{
        edt( () -> { for( Window w: Window.getWindows()) w.dispose(); });
    }
}
