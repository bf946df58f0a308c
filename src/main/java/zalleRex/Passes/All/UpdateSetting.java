/*
 * Changes one stored setting: canStart looks it up by its first argument and keeps the second as
 * text, body writes the value into the global database, performDone resets all SAPFOR analyses
 * when the setting belongs to the SAPFOR options, and showDone redraws the open windows for the
 * two settings that change their look.
 */
package zalleRex.Passes.All;

import Common.Passes.Pass;

import zalleRex.Global;
import zalleRex.GlobalData.Settings.DBSetting;
import zalleRex.Repository.Component.ComponentType;
import zalleRex.Visual.Windows.MainWindow;

/**
 * Stores a new value of a setting: Do(name, value), the value a text or a file. The views that
 * follow the setting are redrawn, and a new SAPFOR option makes the analyses out of date.
 */
public class UpdateSetting extends Pass<DBSetting> {
    String value;

    @Override
    protected boolean canStart(Object... args) throws Exception {
        target = Global.mainModule.getDb().settings.get(args[0]);
        // toString lets the value come as a File as well as a String; a File gives its path.
        value = args[1].toString();
        return true;
    }

    @Override
    protected void body() throws Exception {
        target.Value = value;
        Global.mainModule.getDb().Update(target);
    }

    @Override
    protected void performDone() throws Exception {
        if (target.Owner.equals(ComponentType.SapforOptions))
            Global.mainModule.getSapfor().ResetAllAnalyses();
    }

    @Override
    protected void showDone() throws Exception {
        // Without a main window there is nothing to redraw, so the stored change stands alone.
        if (!Global.mainModule.getUI().hasMainWindow())
            return;
        MainWindow window = Global.mainModule.getUI().getMainWindow();
        switch (target.Name) {
            case SmallScreen:
                if (window.getProjectWindow() != null)
                    window.getProjectWindow().SwitchScreen(target.toBoolean());
                break;
            case ShowFullTabsNames:
                if (window.getProjectWindow() != null)
                    window.getProjectWindow().RefreshTabsNames();
                if (window.getTestingWindow() != null)
                    window.getTestingWindow().RefreshTabsNames();
                break;
            default:
                break;
        }
    }
}
