/*
 * Downloads and installs each selected component in turn, and restarts the program when a
 * visualiser component is among them. canStart takes the selected components and resets restart.
 * ServerAction fetches each one with ReceiveComponent, unpacks it into the component's new file
 * and installs it. showDone refreshes the update status, and performDone relaunches the program
 * when restart is set.
 */
package zalleRex.Passes.All;

import zalleRex.Global;
import zalleRex.Passes.Server.ComponentsRepositoryPass;
import zalleRex.Repository.Component.Component;
import zalleRex.Repository.Component.ComponentType;
import zalleRex.Repository.Server.ServerCode;
import zalleRex.Repository.Server.ServerExchangeUnit_2021;

import java.util.Vector;

/**
 * Installs the server's copies of the selected components, the program itself and its server last;
 * when one of these two is updated, the program starts anew.
 */
public class UpdateSelectedComponents extends ComponentsRepositoryPass<Vector<Component>> {
    boolean restart = false;

    @Override
    protected int getTimeout() {
        return 0;
    }

    @Override
    protected boolean canStart(Object... args) throws Exception {
        target = Global.components.getUI().getSelectedItems();
        // Reset here so a restart decided by an earlier run does not carry over.
        restart = false;
        if (target.isEmpty()) {
            Log.Writeln_("Не выбрано ни одного компонента");
            return false;
        }
        return true;
    }

    @Override
    protected void ServerAction() throws Exception {
        for (Component component : target) {
            ShowMessage1(component.getComponentType().getDescription());
            Command(new ServerExchangeUnit_2021(ServerCode.ReceiveComponent, component.getComponentType().toString()));
            response.Unpack(component.getNewFile());
            component.Install();
            // restart becomes true once Visualiser or Visualizer_2 has been installed and stays
            // true for the components after it.
            restart |= component.getComponentType().equals(ComponentType.Visualiser) || component.getComponentType().equals(ComponentType.Visualizer_2);
        }
    }

    @Override
    protected void showDone() throws Exception {
        Global.components.refreshUpdatesStatus();
    }

    @Override
    protected void performDone() throws Exception {
        if (restart) {
            // Starts a new java process on the installed Visualiser jar, sharing this process's
            // streams through inheritIO, then ends this application.
            new ProcessBuilder("java", "-jar", Global.components.get(ComponentType.Visualiser).getFile().getAbsolutePath()).inheritIO().start();
            Global.FinishApplication();
        }
    }
}
