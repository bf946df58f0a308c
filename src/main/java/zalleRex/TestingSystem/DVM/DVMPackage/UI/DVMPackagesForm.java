/*
 * Displays the DVM package table and ties it to the run-task view. Columns read package fields,
 * the package cache and the state, some with special renderers. Selecting a package shows its run
 * tasks, and clearing the selection empties that view; both cases drop the test run-task
 * comparison. The menu bar, the two filter flags and the double action all run passes. Rows sort
 * with the highest id first.
 */
package zalleRex.TestingSystem.DVM.DVMPackage.UI;

import Common.Database.Tables.DataSet;
import Common.Passes.PassCode_;
import Common.Visual.Controls.MenuBarButton;
import Common.Visual.DataSetControlForm;
import Common.Visual.FilterFlag;
import Common.Visual.Menus.DataMenuBar;
import Common.Visual.Tables.ColumnInfo;
import Common.Visual.Tables.RendererDate;
import Common.Visual.Tables.RendererMultiline;
import Common.Visual.Tables.RendererProgressBar;
import Common.Visual.Tables.RendererStatusEnum;

import zalleRex.Global;
import zalleRex.Passes.PassCode;
import zalleRex.ServerObjectsCache.PackageCache;
import zalleRex.ServerObjectsCache.VisualCaches;
import zalleRex.TestingSystem.DVM.DVMPackage.DVMPackage;

import java.util.Comparator;

import javax.swing.JPanel;

public class DVMPackagesForm extends DataSetControlForm<DVMPackage>
{
    public DVMPackagesForm( DataSet<?,DVMPackage> dataSource_in, JPanel mountPanel_in)
    {
        super( dataSource_in, mountPanel_in );
    }


    @Override
    protected void createColumns()
    {

         AddColumns(
                 new ColumnInfo<DVMPackage>("Автор")
                 {
                    public Object getFieldAt( DVMPackage object)
                    {
                        return object.sender_name;
                    }
                 } ,
                 new ColumnInfo<DVMPackage>("Машина")
                 {
                     public Object getFieldAt( DVMPackage object)
                     {
                         // Shows address and port joined by a colon; for example, port 22 yields
                         // an address followed by ":22".
                         return object.machine_address + ":" +object.machine_port;
                     }
                 }  ,
                 new ColumnInfo<DVMPackage>("Пользователь")
                 {
                     public Object getFieldAt( DVMPackage object)
                     {
                         return object.user_name;
                     }
                 }  ,
                 new ColumnInfo<DVMPackage>("DVM")
                 {
                     public Object getFieldAt( DVMPackage object)
                     {
                         return object.version;
                     }
                 }  ,
                 new ColumnInfo<DVMPackage>("Конфигурации")
                 {
                     public Object getFieldAt( DVMPackage object)
                     {
                         // Configuration descriptions come from the package's cache entry, which
                         // is cast to PackageCache, and are rendered across several lines.
                         return ((PackageCache)VisualCaches.GetCache(object)).getConfigurationsDescriptions();
                     }
                     public Class getRendererClass(){ return RendererMultiline.class; };
                 }  ,
                 new ColumnInfo<DVMPackage>("Задач")
                 {
                     public Object getFieldAt( DVMPackage object)
                     {
                         // This column counts run tasks summed over all compilation tasks, not the
                         // compilation tasks themselves.
                         return object.tasksCount;
                     }
                 }  ,
                 new ColumnInfo<DVMPackage>("Ядер")
                 {
                     public Object getFieldAt( DVMPackage object)
                     {
                         // Shows the largest kernel count across the package's configurations.
                         return object.kernels;
                     }
                 }  ,
                 new ColumnInfo<DVMPackage>("Прогресс")
                 {
                     public Object getFieldAt( DVMPackage object)
                     {
                         return object.progress;
                     }
                     public Class getRendererClass(){ return RendererProgressBar.class; };
                 }  ,
                 new ColumnInfo<DVMPackage>("Начало")
                 {
                     public Object getFieldAt( DVMPackage object)
                     {
                         // Start and change dates use the date renderer rather than raw values.
                         return object.StartDate ;
                     }
                     public Class getRendererClass(){ return RendererDate.class; };
                 }  ,
                 new ColumnInfo<DVMPackage>("Изменено")
                 {
                     public Object getFieldAt( DVMPackage object)
                     {
                         return object.ChangeDate ;
                     }
                     public Class getRendererClass(){ return RendererDate.class; };
                 }  ,
                 new ColumnInfo<DVMPackage>("Статус")
                 {
                     public Object getFieldAt( DVMPackage object)
                     {
                         // The state enum is drawn by the status renderer; the active filter
                         // relies on the same state.
                         return object.state ;
                     }
                     public Class getRendererClass(){ return RendererStatusEnum.class; };
                 }
                 );
    }

    @Override
    protected void ShowCurrentObject() throws Exception
    {
        super.ShowCurrentObject();

        // Points the run-task table at the newly selected package.
        Global.testingServer.db.dvmRunTasks.ShowDVMPackage( getCurrent() );

        // Any open comparison of test run tasks is dropped whenever the selection changes, so it
        // never mixes packages.
        Global.mainModule.getUI().getMainWindow().getTestingWindow().DropTestRunTasksComparison();
    }
    @Override
    protected void ShowNoCurrentObject() throws Exception
    {
        super.ShowNoCurrentObject();

        // With nothing selected, the run-task table is cleared instead.
        Global.testingServer.db.dvmRunTasks.ShowNoPackage();

        Global.mainModule.getUI().getMainWindow().getTestingWindow().DropTestRunTasksComparison();
    }

    @Override
    protected void MouseAction2() throws Exception
    {
        // Unmarks every row before the download pass runs.
        SelectAll( false );
        Global.mainModule.getPass( PassCode.DownloadDVMPackage ).Do();
    }

    public PassCode_ getDeletePassCode() {
        return PassCode.DeleteDVMPackage;
    }
    public DataMenuBar createMenuBar()
    {
        // Passes are grouped by separators: test synchronization, then start and abort, then
        // download, Excel export and delete.
        return new DataMenuBar( dataSource.getPluralDescription() )
        {
            {
                addPasses ( PassCode.SynchronizeTests );
                addSeparator();

                addPasses ( PassCode.StartDVMPackage, PassCode.AbortDVMPackage );
                addSeparator();
                addPasses ( PassCode.DownloadDVMPackage,PassCode.ExportDVMPackageToExcel,PassCode.DeleteDVMPackage );
            }
        };
    }



    protected  void createFilters()
    {
        AddFilters(
                    // MY
                    new FilterFlag<DVMPackage>( dataSource, new MenuBarButton()
                    {  {   setText("Свои" );
                           setToolTipText("Отображать только пакеты тестов авторства пользователя" );   } }, false )
                            {
                                protected boolean validate(DVMPackage object)
                                {
                                    // equals is called on the current account's email, which the
                                    // constructor copied into sender_address, so a null
                                    // sender_address just fails the filter; a null account email
                                    // would throw instead.
                                    return Global.mainModule.getAccount().email.equals( object.sender_address )  ;
                                }
                            },
                    // ACTIVE
                    new FilterFlag<DVMPackage>( dataSource, new MenuBarButton()
                    {  {   setText("Активные" );
                           setToolTipText("Отображать только активные пакеты тестов" );   } }, false )
                            {
                                protected boolean validate(DVMPackage object)
                                {
                                    // Both filter flags start off, so every package is shown until
                                    // one is switched on.
                                    return object.state.isActive();
                                }
                            });
    }

    @Override
    protected  Comparator<DVMPackage> getDefaultComparator()
    {
        return new Comparator<DVMPackage>() {
            @Override
            public int compare(DVMPackage o1, DVMPackage o2) {
                // Sorts in descending id order, so newer packages come first; for example, ids 5
                // and 9 list 9 first, and an unsaved id of -1 sorts last.
                return o2.id - o1.id;
            }
        };
    }
}
