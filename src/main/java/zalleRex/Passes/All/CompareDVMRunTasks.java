/*
 * Shows two DVM run tasks side by side, or one task alone, on the testing window, depending on
 * what is marked in the dvmRunTasks table. canStart picks master and slave from the selection and
 * body reads them, so canStart must run first.
 */
package zalleRex.Passes.All;

import Common.Passes.Pass;
import Common.Utils.Utils_;
import Common.Visual.UI;

import zalleRex.Global;
import zalleRex.TestingSystem.DVM.DVMTasks.DVMRunTask;

import java.util.Vector;

public class CompareDVMRunTasks extends Pass<Vector<DVMRunTask>> {
    DVMRunTask master;
    DVMRunTask slave;


    @Override
    public String getIconPath() {
        return "/icons/Comparsion.png";
    }

    @Override
    public String getButtonText() {
        return "";
    }

    @Override
    protected boolean canStart(Object... args) throws Exception {
        // Both fields are reset so that a slave left from an earlier run cannot turn a single view
        // into a comparison.
        master = null;
        slave = null;

        target = Global.testingServer.db.dvmRunTasks.getUI().getSelectedItems();
        if(target.size() == 2){

            // With two marked tasks the user picks the reference: yes makes the first the master
            // and no swaps the two; either answer starts the pass.
            if(UI.Question("Назначить задачу " + Utils_.Brackets(target.get(0).getPK()) + " эталоном\n(в случае отказа, будет назначена задача " + Utils_.Brackets(target.get(1).getPK()) + ")")){
                master = target.get(0);
                slave = target.get(1);
            }else{
                master = target.get(1);
                slave = target.get(0);
            }
            return true;
        } else if(target.size() == 1) {
            master = target.get(0);
            slave = null;
            return UI.Question("Отобразить задачу " + Utils_.Brackets(master.getPK()));
        } else if(target.size() == 0 && Global.testingServer.db.dvmRunTasks.getUI().getCurrent() != null){
            master = Global.testingServer.db.dvmRunTasks.getUI().getCurrent();
            slave = null;
            return UI.Question("Отобразить задачу " + Utils_.Brackets(master.getPK()));
        }else{
            Log.Writeln_("Для сравнения требуется отметить две задачи.\n" +
                    "Для отображения требуется отметить одну задачу,или выделить её.");
            return false;
        }
    }

    @Override
    protected void body() throws Exception {
        // A non-null slave means two tasks were chosen, so they are compared; otherwise only the
        // master is shown.
        if(slave != null){
            Global.mainModule.getUI().getMainWindow().getTestingWindow().CompareDVMRunTasks(master, slave);
        } else {
            Global.mainModule.getUI().getMainWindow().getTestingWindow().ShowDVMRunTask(master);
        }
    }
}
