/*
 * Database table of ServerSapfor records. It supplies the singular and plural Russian captions
 * used when its records are named, and it mounts a ServerSapforsForm on the given panel as the
 * table's view.
 */
package zalleRex.TestingSystem.SAPFOR.ServerSapfor;

import Common.Database.Tables.iDBTable;
import Common.Visual.DataSetControlForm;

import zalleRex.TestingSystem.SAPFOR.ServerSapfor.UI.ServerSapforsForm;

import javax.swing.JPanel;

public class ServerSapforsDBTable extends iDBTable<ServerSapfor> {

    public ServerSapforsDBTable() {
        super(ServerSapfor.class);
    }

    @Override
    public String getSingleDescription() {
        return "версия SAPFOR";
    }

    @Override
    public String getPluralDescription() {
        return "версии SAPFOR";
    }

    @Override
    protected DataSetControlForm createUI(JPanel mountPanel) {
        return new ServerSapforsForm(this, mountPanel);
    }
}
