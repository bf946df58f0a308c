/*
 * Shows components as a table with name, current version, actual version, build date and status
 * columns, and builds a menu bar of component passes. getSelectedItems reorders the selection so
 * that a selected Visualiser and Visualizer_2 come after every other component, with the
 * visualiser before the server. Any caller that handles the selection in order therefore reaches
 * those two last. The publish pass controls are visible only when the current account is an
 * administrator.
 */
package zalleRex.Repository.Component.UI;

import Common.Database.Tables.DataSet;
import Common.MainModule_;
import Common.Visual.DataSetControlForm;
import Common.Visual.Fonts.VisualiserFonts;
import Common.Visual.Menus.DataMenuBar;
import Common.Visual.Menus.VisualiserMenu;
import Common.Visual.Tables.ColumnInfo;
import Common.Visual.Tables.RendererMaskedNanInteger;
import Common.Visual.Tables.RendererStatusEnum;

import zalleRex.Global;
import zalleRex.Passes.PassCode;
import zalleRex.Repository.Component.Component;

import java.util.Vector;

import javax.swing.JPanel;

public class ComponentsForm extends DataSetControlForm<Component> {
    public ComponentsForm(DataSet<?, Component> dataSource_in, JPanel mountPanel_in) {
        super(dataSource_in, mountPanel_in);
    }

    @Override
    protected void createColumns() {
        // Each anonymous ColumnInfo reads one value from the row's component; the columns that
        // override getRendererClass pick a specialised renderer instead of the default one.
        AddColumns(new ColumnInfo<Component>("Компонент") {
                       @Override
                       public Object getFieldAt(Component object) {
                           return object.getComponentType().getDescription();
                       }
                   },
                   new ColumnInfo<Component>("Текущая версия") {
                       @Override
                       public Object getFieldAt(Component object) {
                           // The raw version value is handed to RendererMaskedNanInteger rather
                           // than formatted here.
                           return object.version;
                       }

                       @Override
                       public Class getRendererClass() {
                           return RendererMaskedNanInteger.class;
                       }
                   },
                   new ColumnInfo<Component>("Актуальная версия") {
                       @Override
                       public Object getFieldAt(Component object) {
                           return object.actual_version;
                       }

                       @Override
                       public Class getRendererClass() {
                           return RendererMaskedNanInteger.class;
                       }
                   },
                   new ColumnInfo<Component>("Дата сборки") {
                       @Override
                       public Object getFieldAt(Component object) {
                           return object.date_text;
                       }
                   },
                   new ColumnInfo<Component>("Статус") {
                       @Override
                       public Object getFieldAt(Component object) {
                           // The state enum itself is returned, not a string, so
                           // RendererStatusEnum receives an object that supplies both a font and a
                           // description.
                           return object.getState();
                       }

                       @Override
                       public Class getRendererClass() {
                           return RendererStatusEnum.class;
                       }
                   }
                  );
    }

    @Override
    public DataMenuBar createMenuBar() {
        // Double-brace initialisation: the instance initializer of this anonymous DataMenuBar
        // subclass adds the resurrect submenu after the base constructor has received the pass
        // codes.
        return new DataMenuBar(dataSource.getPluralDescription(),
                               PassCode.InstallComponentFromFolder, PassCode.UpdateSelectedComponents, PassCode.PublishComponent,
                               PassCode.ShowComponentChangesLog, PassCode.BuildComponent) {{
            addMenus(
                    new VisualiserMenu("Восстановление предыдущей версии компонента", "/icons/Resurrect.png") {{
                        // The submenu takes the current theme's Menu font.
                        setFont(MainModule_.instance.getUI().getTheme().Fonts.get(VisualiserFonts.Menu));
                        add(Global.mainModule.getPass(PassCode.ResurrectComponent).createMenuItem());
                        add(Global.mainModule.getPass(PassCode.ResurrectComponentFromServer).createMenuItem());
                    }});
            // Admin status is read each time the menu bar is created, so the visibility of the
            // publish controls reflects the account at that moment.
            Global.mainModule.getPass(PassCode.PublishComponent).setControlsVisible(Global.mainModule.getAccount().isAdmin());
        }};
    }

    @Override
    public Vector<Component> getSelectedItems() {
        // Example: a selection of Visualizer_2, Sapfor_F and Visualiser comes back as Sapfor_F,
        // Visualiser, Visualizer_2.
        Vector<Component> target = new Vector<>();
        Component visualiser = null;
        Component server = null;
        for (Component component : super.getSelectedItems())
            switch (component.getComponentType()) {
            case Visualiser:
                // If more than one selected component had this type, only the last one seen would
                // be kept.
                visualiser = component;
                break;
            case Visualizer_2:
                server = component;
                break;
            default: {
                target.add(component);
            }
            }
        // The visualiser is appended before the server, so it always precedes the server when both
        // are selected.
        if (visualiser != null)
            target.add(visualiser);
        if (server != null)
            target.add(server);
        return target;
    }
}
