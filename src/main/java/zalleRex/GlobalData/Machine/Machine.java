/*
 * Holds a machine's name, address, SSH port and type. getURL joins address and port into the
 * machine's identity string, and getUsers collects the global users whose machine_id equals this
 * id. getDialogName falls back to the URL when the name is empty.
 */
package zalleRex.GlobalData.Machine;

import Common.Database.Objects.iDBObject;
import Common.MainModule_;

import zalleRex.GlobalData.User.User;

import java.util.Vector;

/**
 * One computer to compile and run on. Its users, compilers and run configurations refer to it
 * through machine_id.
 */
public class Machine extends iDBObject {
    public String name = "";
    public String address = "";
    /**
     * SSH port.
     */
    public int port = 22;
    public MachineType type = MachineType.Undefined;

    public Machine() {
    }

    public Machine(String name_in, String address_in, int port_in, MachineType type_in) {
        name = name_in;
        address = address_in;
        port = port_in;
        type = type_in;
    }

    /**
     * The machine's identity on the components and testing servers. It depends on the address and
     * port only, so a machine rebuilt from testing data gets the same string.
     */
    public String getURL() {
        // For example, address "host" and port 2222 give "host:2222"; the name and type play no
        // part.
        return address + ":" + port;
    }

    /**
     * Users of this machine in the global database.
     */
    public Vector<User> getUsers() {
        Vector<User> res = new Vector<>();
        // A linear scan over the whole user table on every call; nothing is cached.
        for (User user : MainModule_.instance.getDb().getTable(User.class).Data.values())
            if (user.machine_id == id) res.add(user);
        return res;
    }

    @Override
    public String getDialogName() {
        // Only an empty name triggers the fallback, so a name made of spaces is shown as it is.
        return name.isEmpty() ? getURL() : name;
    }
}
