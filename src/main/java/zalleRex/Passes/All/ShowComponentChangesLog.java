/*
 * Shows the current component's change log from the server in a read-only window. canStart
 * requires a current component in the components list. ServerAction asks the server with
 * GetComponentChangesLog and the component type's name. showDone shows the returned text,
 * response.arg, titled with the pass description and the type's description.
 */
package zalleRex.Passes.All;

import zalleRex.Global;
import zalleRex.Passes.Server.ComponentsRepositoryPass;
import zalleRex.Repository.Component.Component;
import zalleRex.Repository.Server.ServerCode;
import zalleRex.Repository.Server.ServerExchangeUnit_2021;
import zalleRex.Visual.Windows.ReadOnlyMultilineTextForm;

/**
 * Shows the changes that the publications of the current component recorded on the server.
 */
public class ShowComponentChangesLog extends ComponentsRepositoryPass<Component> {
    @Override
    protected boolean canStart(Object... args) throws Exception {
        if (!Global.components.getUI().CheckCurrent(Log))
            return false;
        target = Global.components.getUI().getCurrent();
        return true;
    }

    @Override
    protected void ServerAction() throws Exception {
        Command(new ServerExchangeUnit_2021(ServerCode.GetComponentChangesLog, target.getComponentType().toString()));
    }

    @Override
    protected void showDone() throws Exception {
        new ReadOnlyMultilineTextForm().ShowDialog(getDescription() + ": " + target.getComponentType().getDescription(), response.arg);
    }
}
