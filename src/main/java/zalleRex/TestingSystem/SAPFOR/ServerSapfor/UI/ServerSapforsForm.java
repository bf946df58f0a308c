/*
 * Table form for ServerSapfor records, built on DataSetControlForm. It defines four columns:
 * version, sender name, build date and build state, where the last two use their own renderers. It
 * mirrors the current selection into the testing window and supplies the menu and delete passes.
 * Rows are ordered by descending id through the default comparator.
 */
package zalleRex.TestingSystem.SAPFOR.ServerSapfor.UI;

import Common.Database.Tables.DataSet;
import Common.Passes.PassCode_;
import Common.Visual.DataSetControlForm;
import Common.Visual.Menus.DataMenuBar;
import Common.Visual.Tables.ColumnInfo;
import Common.Visual.Tables.RendererDate;
import Common.Visual.Tables.RendererStatusEnum;

import zalleRex.Global;
import zalleRex.Passes.PassCode;
import zalleRex.TestingSystem.SAPFOR.ServerSapfor.ServerSapfor;

import java.util.Comparator;

import javax.swing.JPanel;

public class ServerSapforsForm extends DataSetControlForm<ServerSapfor> {

    public ServerSapforsForm(DataSet<?, ServerSapfor> dataSource_in, JPanel mountPanel_in) {
        super(dataSource_in, mountPanel_in);
    }

    @Override
    protected void createColumns() {
        // Column order here is the display order. The date and state columns override
        // getRendererClass so their raw values are drawn by RendererDate and RendererStatusEnum
        // instead of the default renderer.
        AddColumns(
            new ColumnInfo<ServerSapfor>("версия") {
                @Override
                public Object getFieldAt(ServerSapfor object) {
                    return object.version;
                }
            },
            new ColumnInfo<ServerSapfor>("автор") {
                @Override
                public Object getFieldAt(ServerSapfor object) {
                    return object.sender_name;
                }
            },
            new ColumnInfo<ServerSapfor>("дата сборки") {
                @Override
                public Object getFieldAt(ServerSapfor object) {
                    return object.buildDate;
                }
                
                @Override
                public Class getRendererClass() {
                    return RendererDate.class;
                }
            },
            new ColumnInfo<ServerSapfor>("сборка") {
                @Override
                public Object getFieldAt(ServerSapfor object) {
                    return object.state;
                }
                
                @Override
                public Class getRendererClass() {
                    return RendererStatusEnum.class;
                }
            }
        );
    }

    @Override
    protected void ShowCurrentObject() throws Exception {
        super.ShowCurrentObject();
        // The base display runs first, then the testing window is told to show the server Sapfor
        // that is now current.
        Global.mainModule.getUI().getMainWindow().getTestingWindow().ShowCurrentServerSapfor();
    }

    @Override
    protected void ShowNoCurrentObject() throws Exception {
        super.ShowNoCurrentObject();
        // Mirror of ShowCurrentObject: after the base clears the selection display, the testing
        // window is switched to its no-server state.
        Global.mainModule.getUI().getMainWindow().getTestingWindow().ShowNoServerSapfor();
    }

    @Override
    public PassCode_ getDeletePassCode() {
        return PassCode.DeleteServerSapfor;
    }

    @Override
    public DataMenuBar createMenuBar() {
        // Delete appears both here and in getDeletePassCode, so the menu button and the form's
        // delete action run the same pass.
        return new DataMenuBar(
                dataSource.getPluralDescription(),
                PassCode.CompileServerSapfor,
                PassCode.ShowSapforCompilationOut,
                PassCode.ShowSapforCompilationErr,
                PassCode.DeleteServerSapfor
        );
    }
    
    @Override
    protected Comparator<ServerSapfor> getDefaultComparator() {
        return new Comparator<ServerSapfor>() {
            @Override
            public int compare(ServerSapfor o1, ServerSapfor o2) {
                // Subtracting ids gives descending order: for ids 3 and 7, compare(3, 7) is 4,
                // which is positive, so the object with id 7 is placed first.
                return o2.id-o1.id;
            }
        };
    }
}
