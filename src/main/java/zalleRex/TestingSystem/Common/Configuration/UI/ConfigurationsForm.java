/*
 * A generic table of configurations, shared by subclasses for each configuration kind. The name,
 * author, time, kernels and auto flag come straight from the object. Groups, tests count and
 * settings come from the object's ConfigurationCache in VisualCaches, which RepositoryServer
 * refreshes after edits and drops after deletions. Rows are edited through a ConfigurationDialog
 * and sorted by name by default.
 */
package zalleRex.TestingSystem.Common.Configuration.UI;

import Common.Database.Tables.DataSet;
import Common.Visual.DataSetControlForm;
import Common.Visual.Tables.ColumnInfo;
import Common.Visual.Tables.RendererMultiline;
import Common.Visual.Windows.Dialog.DBObjectDialog;

import zalleRex.ServerObjectsCache.ConfigurationCache;
import zalleRex.ServerObjectsCache.VisualCaches;
import zalleRex.TestingSystem.Common.Configuration.Configuration;

import java.util.Comparator;

import javax.swing.JPanel;

/**
 * Common table of DVM and SAPFOR configurations: name, groups, tests count, settings, limits and
 * the automatic-testing flag. Subclasses give the menu.
 */
public abstract class ConfigurationsForm<C extends Configuration> extends DataSetControlForm<C> {

    public ConfigurationsForm(DataSet<?, C> dataSource_in, JPanel mountPanel_in) {
        super(dataSource_in, mountPanel_in);
    }

    protected ConfigurationCache getCache(C object) {
        // Casts whatever VisualCaches keeps for the object; the three cached columns call this for
        // every cell.
        return (ConfigurationCache) VisualCaches.GetCache(object);
    }

    @Override
    protected void createColumns() {
        AddColumns(
                new ColumnInfo<C>("имя") {
                    @Override
                    public Object getFieldAt(C object) {
                        return object.description;
                    }
                },
                new ColumnInfo<C>("автор") {
                    @Override
                    public Object getFieldAt(C object) {
                        return object.sender_name;
                    }
                },
                new ColumnInfo<C>("группы") {
                    @Override
                    public Object getFieldAt(C object) {
                        // Shown with RendererMultiline, so line breaks in the summary appear as
                        // separate lines.
                        return getCache(object).groupsSummary;
                    }

                    @Override
                    public Class getRendererClass() {
                        return RendererMultiline.class;
                    }
                },
                new ColumnInfo<C>("тестов") {
                    @Override
                    public Object getFieldAt(C object) {
                        // The count comes from the cache, not from a field of the configuration.
                        return getCache(object).getTestsCount();
                    }
                },
                new ColumnInfo<C>("параметры") {
                    @Override
                    public Object getFieldAt(C object) {
                        return getCache(object).settingsSummary;
                    }
                },
                new ColumnInfo<C>("время (с)") {
                    @Override
                    public Object getFieldAt(C object) {
                        return object.maxtime;
                    }
                },
                new ColumnInfo<C>("ядер") {
                    @Override
                    public Object getFieldAt(C object) {
                        return object.kernels;
                    }
                },
                new ColumnInfo<C>("авто") {
                    @Override
                    public Object getFieldAt(C object) {
                        // Shown as printAuto formats it, not as the raw 0 or 1.
                        return object.printAuto();
                    }
                });
    }

    @Override
    protected DBObjectDialog getDialog() {
        // A new dialog is made on each call.
        return new ConfigurationDialog();
    }

    @Override
    protected Comparator<C> getDefaultComparator() {
        // Uses String's natural order, which is case-sensitive: "B" sorts before "a".
        return Comparator.comparing(o -> o.description);
    }
}
