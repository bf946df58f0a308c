/*
 * Table of makefiles that builds MakefilesForm as its UI and declares modules as the only table
 * that depends on a makefile.
 */
package zalleRex.GlobalData.Makefile;

import Common.Database.Objects.DBObject;
import Common.Database.Tables.FKBehaviour;
import Common.Database.Tables.FKCurrentObjectBehaviuor;
import Common.Database.Tables.FKDataBehaviour;
import Common.Database.Tables.iDBTable;
import Common.Visual.DataSetControlForm;

import zalleRex.GlobalData.Makefile.UI.MakefilesForm;
import zalleRex.GlobalData.Module.Module;

import java.util.LinkedHashMap;

import javax.swing.JPanel;

public class MakefilesDBTable extends iDBTable<Makefile> {
    public MakefilesDBTable() {
        super(Makefile.class);
    }

    @Override
    public String getSingleDescription() {
        return "мейкфайл";
    }

    @Override
    public String getPluralDescription() {
        return "мейкфайлы";
    }

    @Override
    protected DataSetControlForm createUI(JPanel mountPanel) {
        return new MakefilesForm(this, mountPanel);
    }

    /**
     * The modules form shows the modules of the current makefile only.
     */
    @Override
    public LinkedHashMap<Class<? extends DBObject>, FKBehaviour> getFKDependencies() {
        LinkedHashMap<Class<? extends DBObject>, FKBehaviour> res = new LinkedHashMap<>();
        // Module rows point here through makefile_id, the field Makefile.getModules filters on.
        // DELETE removes them with their makefile, so no module keeps an id that no longer exists.
        res.put(Module.class, new FKBehaviour(FKDataBehaviour.DELETE, FKCurrentObjectBehaviuor.ACTIVE));
        return res;
    }
}
