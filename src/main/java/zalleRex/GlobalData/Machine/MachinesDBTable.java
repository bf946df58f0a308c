/*
 * Table of machines that builds MachinesForm as its UI. It declares which tables refer to a
 * machine through machine_id and how each reacts when a machine is deleted or made current.
 */
package zalleRex.GlobalData.Machine;

import Common.Database.Objects.DBObject;
import Common.Database.Tables.FKBehaviour;
import Common.Database.Tables.FKCurrentObjectBehaviuor;
import Common.Database.Tables.FKDataBehaviour;
import Common.Database.Tables.iDBTable;
import Common.Visual.DataSetControlForm;

import zalleRex.GlobalData.Compiler.Compiler;
import zalleRex.GlobalData.EnvironmentValue.EnvironmentValue;
import zalleRex.GlobalData.Machine.UI.MachinesForm;
import zalleRex.GlobalData.RunConfiguration.RunConfiguration;
import zalleRex.GlobalData.User.User;

import java.util.LinkedHashMap;

import javax.swing.JPanel;

/**
 * Table of machines. Its current row is the current machine for compiling, running and testing.
 */
public class MachinesDBTable extends iDBTable<Machine> {
    public MachinesDBTable() {
        super(Machine.class);
    }

    @Override
    public String getSingleDescription() {
        return "машина";
    }

    @Override
    public String getPluralDescription() {
        return "машины";
    }

    @Override
    protected DataSetControlForm createUI(JPanel mountPanel) {
        return new MachinesForm(this, mountPanel);
    }

    /**
     * Users, compilers and run configurations are listed for the current machine only, and go with
     * a deleted machine. Environment values carry machine_id too and go as well.
     */
    @Override
    public LinkedHashMap<Class<? extends DBObject>, FKBehaviour> getFKDependencies() {
        // LinkedHashMap keeps insertion order, so whatever walks this map meets users, compilers,
        // run configurations, then environment values.
        LinkedHashMap<Class<? extends DBObject>, FKBehaviour> res = new LinkedHashMap<>();
        res.put(User.class, new FKBehaviour(FKDataBehaviour.DELETE, FKCurrentObjectBehaviuor.ACTIVE));
        res.put(Compiler.class, new FKBehaviour(FKDataBehaviour.DELETE, FKCurrentObjectBehaviuor.ACTIVE));
        res.put(RunConfiguration.class, new FKBehaviour(FKDataBehaviour.DELETE, FKCurrentObjectBehaviuor.ACTIVE));
        // Environment values get PASSIVE where the others get ACTIVE. Their form filters by the
        // current run configuration, not by the current machine.
        res.put(EnvironmentValue.class, new FKBehaviour(FKDataBehaviour.DELETE, FKCurrentObjectBehaviuor.PASSIVE));
        return res;
    }
}
