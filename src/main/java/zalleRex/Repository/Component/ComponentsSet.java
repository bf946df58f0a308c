/*
 * Holds the program's components keyed by type, creates one component of each of five kinds at
 * construction, and derives three flags from their states that drive the updates icon.
 * refreshUpdatesStatus redraws the table, recomputes the flags through validateStates and then
 * asks the main window to show the updates icon. The icon path is then chosen by getButtonIconPath
 * from flags computed in that same call. Static fields keep direct references to three of the
 * components created in the constructor.
 */
package zalleRex.Repository.Component;

import Common.Database.Tables.DataSet;
import Common.MainModule_;
import Common.Visual.DataSetControlForm;

import zalleRex.Current;
import zalleRex.Global;
import zalleRex.Repository.Component.PerformanceAnalyzer.PerformanceAnalyzer;
import zalleRex.Repository.Component.Sapfor.Sapfor_F;
import zalleRex.Repository.Component.UI.ComponentsForm;

import javax.swing.JPanel;

public class ComponentsSet extends DataSet<ComponentType, Component> {
    /**
     * These static references are replaced each time a set is constructed and stay null until the
     * first construction.
     */
    public static Visualiser visualiser = null;
    public static Visualizer_2 visualizer_2 = null;
    public static PerformanceAnalyzer performanceAnalyzer = null;

    public boolean bad_state = false;
    public boolean need_update = false;
    public boolean need_publish = false;

    public ComponentsSet() {
        super(ComponentType.class, Component.class);
        put(ComponentType.Visualiser, visualiser = new Visualiser());
        // The Sapfor_F instance is also registered with the main module under Current.Sapfor, and
        // the value that set returns is what goes into the map.
        put(ComponentType.Sapfor_F, (Component) MainModule_.instance.set(Current.Sapfor, new Sapfor_F()));
        put(ComponentType.Visualizer_2, visualizer_2 = new Visualizer_2());
        put(ComponentType.PerformanceAnalyzer, performanceAnalyzer = new PerformanceAnalyzer());
        put(ComponentType.Instruction, new Instruction());

    }

    public boolean needChanges() {
        return bad_state || need_update;
    }

    public String getButtonIconPath() {
        // Needed changes outrank pending publication: with one component needing an update and
        // another awaiting publication, the update icon is chosen.
        return needChanges() ? "/icons/ComponentsNeedUpdate.gif" : (need_publish ? "/icons/ComponentsNeedPublish_2023.gif" : "/icons/ComponentsActual.png");
    }

    public String getSingleDescription() {
        return "компонент";
    }

    public String getPluralDescription() {
        return "компоненты";
    }

    protected DataSetControlForm createUI(JPanel mountPanel) {
        return new ComponentsForm(this, mountPanel);
    }

    public void refreshUpdatesStatus() {
        if (getUI() != null)
            getUI().RedrawControl();
        validateStates();
        if (Global.mainModule.getUI().hasMainWindow())
            Global.mainModule.getUI().getMainWindow().ShowUpdatesIcon();
    }

    /**
     * true - среди обязательных компонентов нет отсутствующих или устаревших версий.
     */
    public boolean validateStates() {
        // Flags are reset first, so a state that has cleared since the last call no longer counts.
        need_publish = false;
        need_update = false;
        bad_state = false;
        for (Component component : Data.values())
            switch (component.getState()) {
            case Not_found:
            case Unknown_version:
            case Old_version:
                // A missing or outdated optional component is still selected but does not set
                // bad_state, so it cannot make the result false.
                if (component.isNecessary())
                    bad_state = true;
                component.Select(true);
                break;
            case Needs_update:
                need_update = true;
                component.Select(true);
                break;
            // Components awaiting publication keep their current selection; only the flag changes.
            case Needs_publish:
                need_publish = true;
                break;
            default:
                component.Select(false);
                break;
            }
        return !bad_state;
    }


    /**
     * Runs each component's own initial version check in the map's iteration order.
     */
    public void initialVersionsCheck() {
        for (Component component : Data.values())
            component.InitialVersionCheck();
    }
}
