/*
 * Table of run configurations. Deleting a configuration also deletes its environment values and
 * DVM parameters. Patch links older configurations to a compiler of their own machine by matching
 * the launcher call, and saves each link at once.
 */
package zalleRex.GlobalData.RunConfiguration;

import Common.Database.Objects.DBObject;
import Common.Database.Tables.FKBehaviour;
import Common.Database.Tables.FKCurrentObjectBehaviuor;
import Common.Database.Tables.FKDataBehaviour;
import Common.Database.Tables.iDBTable;
import Common.Visual.DataSetControlForm;

import zalleRex.GlobalData.Compiler.Compiler;
import zalleRex.GlobalData.Compiler.CompilerType;
import zalleRex.GlobalData.DVMParameter.DVMParameter;
import zalleRex.GlobalData.EnvironmentValue.EnvironmentValue;
import zalleRex.GlobalData.RunConfiguration.UI.RunConfigurationsForm;

import java.util.LinkedHashMap;

import javax.swing.JPanel;

public class RunConfigurationsDBTable extends iDBTable<RunConfiguration> {
    public RunConfigurationsDBTable() {
        super(RunConfiguration.class);
    }

    @Override
    public String getSingleDescription() {
        return "конфигурация запуска";
    }

    @Override
    public String getPluralDescription() {
        return "конфигурации запуска";
    }

    @Override
    protected DataSetControlForm createUI(JPanel mountPanel) {
        return new RunConfigurationsForm(this, mountPanel);
    }

    @Override
    public LinkedHashMap<Class<? extends DBObject>, FKBehaviour> getFKDependencies() {
        LinkedHashMap<Class<? extends DBObject>, FKBehaviour> res = new LinkedHashMap<>();
        res.put(EnvironmentValue.class, new FKBehaviour(FKDataBehaviour.DELETE, FKCurrentObjectBehaviuor.ACTIVE));
        // Both dependent tables store the link under the name getFKName returns.
        res.put(DVMParameter.class, new FKBehaviour(FKDataBehaviour.DELETE, FKCurrentObjectBehaviuor.ACTIVE));
        return res;
    }

    /**
     * Runs at every start. Configurations made before compiler_id existed have no linked compiler:
     * each one whose launcher call is the call of a DVM compiler of its machine gets that compiler.
     */
    public void Patch() throws Exception {
        // Only unlinked configurations with a call are tried, so linked ones are never changed.
        // One with no match stays at -1 and is tried again at the next start.
        for (RunConfiguration configuration : Data.values())
            if (configuration.compiler_id == -1 && !configuration.LauncherCall.isEmpty())
                for (Compiler compiler : getDb().getTable(Compiler.class).Data.values())
                    if (compiler.machine_id == configuration.machine_id && compiler.type.equals(CompilerType.dvm)
                            && compiler.call_command.equals(configuration.LauncherCall)) {
                        configuration.compiler_id = compiler.id;
                        // Saved row by row; an update failure propagates and stops the patch.
                        getDb().Update(configuration);
                        // The first matching compiler in table order wins.
                        break;
                    }
    }
}
