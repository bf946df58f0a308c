/*
 * Holds the UI state shared by the whole program. Table renderers and editors are created lazily,
 * one per class, through getCached. The fast access bar is also created on first request. The
 * window stack is pushed and popped by dialogs while they are visible; its top is what message
 * boxes, dialogs and file choosers use as their parent.
 */
package Common.Visual;

import Common.Utils.Utils_;
import Common.Visual.Menus.DataMenuBar;
import Common.Visual.Menus.FastAccessMenuBar;
import Common.Visual.Themes.VisualiserTheme;

import java.awt.Window;
import java.util.LinkedHashMap;
import java.util.Stack;

import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * Global UI state: the theme, one DataMenuBar per data set class, cached table renderers and
 * editors, the fast access bar and the stack of open windows.
 */
public class UIModule_ {

    public LinkedHashMap<Class, DataMenuBar> menuBars = new LinkedHashMap<>();
    /**
     * Dialogs push themselves before becoming visible and remove themselves when they close, so
     * peek always gives the innermost open modal window.
     */
    public Stack<Window> windowsStack = new Stack<>();

    VisualiserTheme theme = null;
    LinkedHashMap<Class, TableCellRenderer> renderers = new LinkedHashMap<>();
    LinkedHashMap<Class, TableCellEditor> editors = new LinkedHashMap<>();
    FastAccessMenuBar fastAccessMenuBar = null;

    public void setTheme(VisualiserTheme theme_in) { theme = theme_in; }

    public VisualiserTheme getTheme() { return theme; }

    public TableCellRenderer getTableRenderer(Class c) { return getCached(renderers, c); }

    public TableCellEditor getTableEditor(Class c) { return getCached(editors, c); }

    /**
     * One instance per class, created on first request. A failed creation is logged and gives null.
     */
    <T> T getCached(LinkedHashMap<Class, T> cache, Class c) {
        // A failed creation puts no entry, so every later request for that class tries newInstance
        // again and gives null again.
        if (!cache.containsKey(c)) {
            try {
                // newInstance needs a public no-argument constructor. The instance is shared by
                // every table that asks for the same class.
                cache.put(c, (T) c.newInstance());
            } catch (Exception e) {
                Utils_.MainLog.PrintException(e);
            }
        }
        return cache.get(c);
    }

    public FastAccessMenuBar getFastAccessMenuBar() {
        // Created on the first call and then reused, so every caller gets the same bar.
        if (fastAccessMenuBar == null) fastAccessMenuBar = new FastAccessMenuBar();
        return fastAccessMenuBar;
    }
}
