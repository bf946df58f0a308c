/*
 * Binds a connection pass to the machine and user selected in their tables. canStart only checks
 * that both are selected; Connect reads them when it runs.
 */
package zalleRex.Passes.SSH;

import zalleRex.Global;
import zalleRex.GlobalData.Machine.Machine;
import zalleRex.GlobalData.User.User;

/**
 * Connects as the user and to the machine currently selected in their tables.
 */
public abstract class CurrentConnectionPass extends ConnectionPass<Object> {
    @Override
    protected boolean canStart(Object... args) throws Exception {
        return Global.mainModule.getDb().CheckCurrent(Log, Machine.class, User.class);
    }

    @Override
    protected void Connect() throws Exception {
        // Read at connect time, so these are the selections at that moment, not at canStart.
        machine = Global.mainModule.getDb().getTable(Machine.class).getUI().getCurrent();
        user = Global.mainModule.getDb().getTable(User.class).getUI().getCurrent();
        super.Connect();
    }
}
