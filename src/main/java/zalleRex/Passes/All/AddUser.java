/*
 * Adds a User owned by a machine through the generic add-object pass. It refuses a second user on
 * a local machine and runs the InitialiseUser pass after the base done step.
 */
package zalleRex.Passes.All;

import Common.Database.Objects.DBObject;
import Common.Passes.AddObjectPass;

import zalleRex.Global;
import zalleRex.GlobalData.Machine.Machine;
import zalleRex.GlobalData.Machine.MachineType;
import zalleRex.GlobalData.User.User;
import zalleRex.Passes.PassCode;

public class AddUser extends AddObjectPass<User> {

    public AddUser() {
        super(User.class);
    }

    @Override
    protected Class<? extends DBObject> getOwnerClass() {
        return Machine.class;
    }

    @Override
    protected boolean canStart(Object... args) throws Exception {
        if (super.canStart(args)) {
            Machine machine = (Machine) getOwner();
            // For example, a local machine that already has one user rejects the addition;
            // machines of other types have no user limit here.
            if (machine.type.equals(MachineType.Local) && machine.getUsers().size() > 0) {
                Log.Writeln_("У локальной машины может быть только один пользователь");
                return false;
            }
            return true;
        } else
            return false;
    }

    @Override
    protected void showDone() throws Exception {
        super.showDone();
        Global.mainModule.getPass(PassCode.InitialiseUser).Do();
    }
}
