/*
 * A subscriber row keyed by its address string. SynchronizeFields copies the base fields and then
 * every own field, the key included.
 */
package zalleRex.Repository.Subscribes;

import Common.Database.Objects.DBObject;

import zalleRex.GlobalData.Account.AccountRole;

import com.sun.org.glassfish.gmbal.Description;

/**
 * A member of the mailing list of the components server and the holder of a role there. The
 * address is the key; mailOn 0 means mail is off.
 */
public class Subscriber extends DBObject {
    public String name = "";
    @Description("PRIMARY KEY, UNIQUE")
    public String address = "";
    /**
     * New subscribers start with mail on.
     */
    public int mailOn = 1;
    /**
     * ComponentsServer resets this to User when a subscriber registers.
     */
    public AccountRole role = AccountRole.User;

    public Subscriber() {
    }

    @Override
    public Object getPK() {
        return address;
    }

    @Override
    public void SynchronizeFields(DBObject src) {
        super.SynchronizeFields(src);
        Subscriber s = (Subscriber) src;
        name = s.name;
        address = s.address;
        mailOn = s.mailOn;
        role = s.role;
    }
}
