/*
 * Shows the subscriber dialog filled from the current account. If the user accepts it, the account
 * takes the new name and email, its role is reset, and the row is saved.
 */
package zalleRex.Passes.All;

import Common.Passes.Pass;

import zalleRex.Global;
import zalleRex.GlobalData.Account.Account;
import zalleRex.GlobalData.Account.AccountRole;
import zalleRex.Repository.Subscribes.Subscriber;
import zalleRex.Repository.Subscribes.UI.SubscriberDialog;

/**
 * Registration: the account's name and address, typed into the subscriber dialog. The role is
 * the server's to give, so it is unknown again until the account is checked there.
 */
public class EditAccount extends Pass<Account> {
    Subscriber subscriber;

    @Override
    public String getIconPath() {
        return "/icons/User.png";
    }

    @Override
    public String getButtonText() {
        return "";
    }

    @Override
    protected boolean canStart(Object... args) throws Exception {
        target = Global.mainModule.getAccount();
        subscriber = new Subscriber();
        // "?" marks an unset name or email and is shown as an empty field.
        subscriber.name = target.name.equals("?") ? "" : target.name;
        subscriber.address = target.email.equals("?") ? "" : target.email;
        // Cancelling the dialog stops the pass before body runs.
        return new SubscriberDialog().ShowDialog("Регистрация", subscriber);
    }

    @Override
    protected void body() throws Exception {
        target.name = subscriber.name;
        target.email = subscriber.address;
        // The role is reset because the registration details changed, and it stays unknown until
        // the server check runs again.
        target.role = AccountRole.Undefined;
        Global.mainModule.getDb().Update(target);
    }
}
