/*
 * Asks the server for the backup files of the currently selected component's type and stores the
 * returned vector as the target. Validation fails with a message naming the component when the
 * list is empty.
 */
package zalleRex.Passes.All;

import zalleRex.Global;
import zalleRex.Passes.Server.ComponentsRepositoryPass;
import zalleRex.Repository.Server.ServerCode;
import zalleRex.Repository.Server.ServerExchangeUnit_2021;

import java.io.File;
import java.util.Vector;

public class GetComponentsBackupsFromServer  extends ComponentsRepositoryPass<Vector<File>>
{
    @Override
    protected boolean canStart(Object ... params) throws Exception
    {
        // The target is reset to an empty vector on each start, before the current component is
        // checked.
        target = new Vector<>();
        return Global.components.getUI().CheckCurrent(Log);
    }

    @Override
    protected void ServerAction() throws Exception 
    {
        Command(new ServerExchangeUnit_2021(ServerCode.GetComponentsBackups, Global.components.getUI().getCurrent().getComponentType().toString()));

        // The response object is taken as the list of backup files for that component type.
        target = (Vector<File>) response.object;
    }

    @Override
    protected boolean validate() 
    {
        if(target.isEmpty())
        {
            Log.Writeln_("Не найдено резервных копий на сервере для компонента "+Global.components.getUI().getCurrent().getComponentType().getDescription());
            return false;
        }
        return true;
    }

}
