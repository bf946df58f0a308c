/*
 * Runs as a single exchange with the components server, one command after another, each reading
 * its answer from response. It identifies the current account by email, registers it when the
 * server does not know it, and copies the subscriber's role onto the account. It then replaces the
 * local bug report database with the server's and sets the published and minimal versions on every
 * known component.
 */
package zalleRex.Passes.All;

import zalleRex.Global;
import zalleRex.GlobalData.Account.Account;
import zalleRex.Passes.Server.ComponentsRepositoryPass;
import zalleRex.Repository.Component.Component;
import zalleRex.Repository.Component.ComponentType;
import zalleRex.Repository.Server.ServerCode;
import zalleRex.Repository.Server.ServerExchangeUnit_2021;
import zalleRex.Repository.Subscribes.Subscriber;

import java.util.LinkedHashMap;

/**
 * Asks the components server for the account's subscriber, registering the account there when it
 * is unknown, and takes its role; then it receives the server's bug reports, subscribers and
 * workspaces, and the published and minimal versions of the components.
 */
public class CheckRegistrationOnServer extends ComponentsRepositoryPass<Subscriber> {
    @Override
    protected void ServerAction() throws Exception {
        Account account = Global.mainModule.getAccount();
        // The email is the key the server looks the subscriber up by.
        Command(new ServerExchangeUnit_2021(ServerCode.CheckSubscriberRole, account.email));
        target = (Subscriber) response.object;
        // A null answer means the email is unknown; the new subscriber takes the account's name
        // and email, and the server's reply becomes the target.
        if (target == null) {
            Subscriber subscriber = new Subscriber();
            subscriber.name = account.name;
            subscriber.address = account.email;
            Command(new ServerExchangeUnit_2021(ServerCode.RegisterSubscriber, "", subscriber));
            target = (Subscriber) response.object;
        }
        // The role comes only from the server, never from the local account.
        account.role = target.role;
        Command(new ServerExchangeUnit_2021(ServerCode.ReceiveBugReportsDatabase));
        // The received bytes replace the local copy of the server's database.
        server.db.Receive((byte[]) response.object);
        Command(new ServerExchangeUnit_2021(ServerCode.GetComponentsVersions));
        LinkedHashMap<ComponentType, Long> versions = (LinkedHashMap<ComponentType, Long>) response.object;
        Command(new ServerExchangeUnit_2021(ServerCode.GetComponentsMinimalVersions));
        LinkedHashMap<ComponentType, Long> minimal = (LinkedHashMap<ComponentType, Long>) response.object;
        for (Component component : Global.components.Data.values()) {
            // A type the server did not report gets -1 for both versions.
            component.actual_version = versions.getOrDefault(component.getComponentType(), -1L);
            component.minimal_version = minimal.getOrDefault(component.getComponentType(), -1L);
            // Runs only after both versions are set, since the check depends on them.
            component.CheckIfNeedsUpdateOrPublish();
        }
    }

    @Override
    protected void showDone() throws Exception {
        // Without a main window there is nothing to refresh here, though the update status is
        // still refreshed.
        if (Global.mainModule.getUI().hasMainWindow())
            Global.mainModule.getUI().getMainWindow().getCallbackWindow().ShowAll();
        Global.components.refreshUpdatesStatus();
    }
}
