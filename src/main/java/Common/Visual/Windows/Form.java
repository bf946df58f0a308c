/*
 * Base frame for application windows. The constructor sets the icon, the close handling, a title
 * that depends on the platform, and a minimum size taken from the default dimensions. Show
 * restores saved window parameters, then installs the main panel and makes the frame visible.
 * Close saves the parameters, hides and disposes the frame, then calls AfterClose. Errors while
 * loading or saving are logged and do not stop the window from showing or closing.
 */
package Common.Visual.Windows;

import Common.Utils.Utils_;
import Common.Visual.SavedForm;
import Common.Visual.Themes.ThemeElement;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * @noinspection FieldAccessedSynchronizedAndUnsynchronized
 */
public abstract class Form extends JFrame implements ThemeElement, SavedForm {

    public Form(){
        super();

        if(getIconPath() != null)
            setIconImage(Utils_.getIcon(getIconPath()).getImage());
        SetListener();
        // Windows uses getWTitleText and other systems use getUTitleText; both return an empty
        // string by default.
        setTitle(Utils_.isWindows() ? getWTitleText() : getUTitleText());
        pack();
        setMinimumSize(new Dimension(getDefaultWidth(),getDefaultHeight()));
    }

    @Override
    public void applyTheme(){};


    protected abstract JPanel getMainPanel();

    public String getIconPath(){ return null;}

    public String getWTitleText(){ return "";}
    public String getUTitleText(){ return "";}

    protected void SetListener() {
        // The default close operation is turned off so that closing the window goes through Close
        // and saves the parameters before the frame is disposed.
        setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                Close();
            }
        });
    }

    @Override
    public int getDefaultWidth(){ return 800;}
    @Override
    public int getDefaultHeight(){ return 450;}

    public Component getRelative(){return null;}

    public void Show() {
        try {
            LoadWindowParameters();
        } catch (Exception e) {
            Utils_.MainLog.PrintException(e);
        }
        setContentPane(getMainPanel());
        setVisible(true);
    }

    public void Close() {
        try {
            SaveWindowParameters();
        } catch (Exception e) {
            Utils_.MainLog.PrintException(e);
        }
        setVisible(false);
        dispose();
        AfterClose();
    }

    public void AfterClose(){

    }
}
