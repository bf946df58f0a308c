/*
 * Builds a draft DVM testing package from the current machine, user and compiler and the
 * configurations checked in the testing server's list. It makes that package the current
 * DVMPackage and then lets StartTestingPackage continue. canStart stops early when any of the
 * three is not current or when no configuration is checked.
 */
package zalleRex.Passes.All;

import zalleRex.Current;
import zalleRex.Global;
import zalleRex.GlobalData.Compiler.Compiler;
import zalleRex.GlobalData.GlobalDatabase;
import zalleRex.GlobalData.Machine.Machine;
import zalleRex.GlobalData.User.User;
import zalleRex.Passes.Testing.StartTestingPackage;
import zalleRex.TestingSystem.Common.TasksPackageState;
import zalleRex.TestingSystem.DVM.DVMConfiguration.DVMConfiguration;
import zalleRex.TestingSystem.DVM.DVMPackage.DVMPackage;

import java.util.Vector;

/**
 * Starts a package of the checked DVM configurations on the current machine, as its current user,
 * with the current compiler; mail tells of its progress when the testing menu asks for it.
 */
public class StartDVMPackage extends StartTestingPackage<DVMPackage> {
    public StartDVMPackage() {
        super(DVMPackage.class);
    }

    @Override
    protected Current getCurrentName() {
        return Current.DVMPackage;
    }

    @Override
    protected boolean canStart(Object... objects) throws Exception {
        GlobalDatabase db = Global.mainModule.getDb();
        // Machine, user and compiler must all be current, since the package takes each from its
        // list's current item.
        if (!db.CheckCurrent(Log, Machine.class, User.class, Compiler.class))
            return false;
        Vector<DVMConfiguration> configurations = Global.testingServer.db.dvmConfigurations.getUI().getSelectedItems();
        // With nothing checked, the pass logs a message and does not start.
        if (configurations.isEmpty()) {
            Log.Writeln_("Не отмечено ни одной конфигурации");
            return false;
        }
        // The last argument is 1 when the EmailOnTestingProgress property is on and 0 otherwise.
        DVMPackage dvmPackage = new DVMPackage(Global.mainModule.getAccount(), db.machines.getUI().getCurrent(), db.users.getUI().getCurrent(),
                db.compilers.getUI().getCurrent(), configurations, Global.properties.EmailOnTestingProgress ? 1 : 0);
        // A draft until the user confirms the start.
        dvmPackage.state = TasksPackageState.Draft;
        // Set as current, under the same key getCurrentName returns, before super.canStart runs.
        Global.mainModule.set(Current.DVMPackage, dvmPackage);
        return super.canStart(objects);
    }
}
