/*
 * Lists SAPFOR packages with their author, build, configurations, size, progress, dates and state.
 * Most columns read straight from the package, while the configurations column goes through the
 * package's visual cache. Rows are sorted by descending id by default, and the delete and menu
 * actions are bound to SAPFOR package passes.
 */
package zalleRex.TestingSystem.SAPFOR.SapforPackage.UI;

import Common.Database.Tables.DataSet;
import Common.Passes.PassCode_;
import Common.Visual.DataSetControlForm;
import Common.Visual.Menus.DataMenuBar;
import Common.Visual.Tables.ColumnInfo;
import Common.Visual.Tables.RendererDate;
import Common.Visual.Tables.RendererMultiline;
import Common.Visual.Tables.RendererProgressBar;
import Common.Visual.Tables.RendererStatusEnum;

import zalleRex.Passes.PassCode;
import zalleRex.ServerObjectsCache.PackageCache;
import zalleRex.ServerObjectsCache.VisualCaches;
import zalleRex.TestingSystem.SAPFOR.SapforPackage.SapforPackage;

import java.util.Comparator;

import javax.swing.JPanel;

/**
 * SAPFOR packages, newest first. One checked package is shown, two are compared.
 */
public class SapforPackagesForm extends DataSetControlForm<SapforPackage> {

    public SapforPackagesForm(DataSet<?, SapforPackage> dataSource_in, JPanel mountPanel_in) {
        super(dataSource_in, mountPanel_in);
    }

    @Override
    protected void createColumns() {
        AddColumns(
                new ColumnInfo<SapforPackage>("Автор") {
                    @Override
                    public Object getFieldAt(SapforPackage object) {
                        return object.sender_name;
                    }
                },
                new ColumnInfo<SapforPackage>("SAPFOR") {
                    @Override
                    public Object getFieldAt(SapforPackage object) {
                        return object.version;
                    }
                },
                new ColumnInfo<SapforPackage>("Конфигурации") {
                    @Override
                    public Object getFieldAt(SapforPackage object) {
                        // The descriptions come from the PackageCache that VisualCaches keeps for
                        // this package rather than from package fields. RendererMultiline lets a
                        // package with several configurations show them on separate lines.
                        return ((PackageCache) VisualCaches.GetCache(object)).getConfigurationsDescriptions();
                    }

                    @Override
                    public Class getRendererClass() {
                        return RendererMultiline.class;
                    }
                },
                new ColumnInfo<SapforPackage>("Задач") {
                    @Override
                    public Object getFieldAt(SapforPackage object) {
                        // tasksCount is the count stored when the package was built, so it shows
                        // without loading the package JSON.
                        return object.tasksCount;
                    }
                },
                new ColumnInfo<SapforPackage>("Ядер") {
                    @Override
                    public Object getFieldAt(SapforPackage object) {
                        // The largest kernel count among the package's configurations, as set when
                        // the package was built.
                        return object.kernels;
                    }
                },
                new ColumnInfo<SapforPackage>("Прогресс") {
                    @Override
                    public Object getFieldAt(SapforPackage object) {
                        // Drawn as a bar by RendererProgressBar rather than as a number.
                        return object.progress;
                    }

                    @Override
                    public Class getRendererClass() {
                        return RendererProgressBar.class;
                    }
                },
                new ColumnInfo<SapforPackage>("Начало") {
                    @Override
                    public Object getFieldAt(SapforPackage object) {
                        // StartDate and ChangeDate are both formatted by RendererDate.
                        return object.StartDate;
                    }

                    @Override
                    public Class getRendererClass() {
                        return RendererDate.class;
                    }
                },
                new ColumnInfo<SapforPackage>("Изменено") {
                    @Override
                    public Object getFieldAt(SapforPackage object) {
                        return object.ChangeDate;
                    }

                    @Override
                    public Class getRendererClass() {
                        return RendererDate.class;
                    }
                },
                new ColumnInfo<SapforPackage>("Статус") {
                    @Override
                    public Object getFieldAt(SapforPackage object) {
                        // The enum value itself, not its description text, is handed to
                        // RendererStatusEnum, so the renderer receives the state rather than a
                        // string.
                        return object.state;
                    }

                    @Override
                    public Class getRendererClass() {
                        return RendererStatusEnum.class;
                    }
                });
    }

    @Override
    public PassCode_ getDeletePassCode() {
        return PassCode.DeleteSapforPackage;
    }

    @Override
    public DataMenuBar createMenuBar() {
        // The menu offers test synchronization, abort, compare and delete; the delete pass matches
        // getDeletePassCode.
        return new DataMenuBar(dataSource.getPluralDescription(),
                PassCode.SynchronizeTests,
                PassCode.AbortSapforPackage,
                PassCode.CompareSapforPackages,
                PassCode.DeleteSapforPackage);
    }

    @Override
    protected Comparator<SapforPackage> getDefaultComparator() {
        // Sorts by descending id. For ids 5 and 9, compare(5, 9) returns 4, a positive value, so 9
        // is placed first, and higher ids are treated as newer.
        return (o1, o2) -> o2.id - o1.id;
    }
}
