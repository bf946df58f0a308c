/*
 * Shows two SAPFOR packages compared, or one package alone, on the testing window, according to
 * the selection in the sapforPackages table. canStart sets master and slave and body only reads
 * them, so the order of these calls matters.
 */
package zalleRex.Passes.All;

import Common.Passes.Pass;
import Common.Utils.Utils_;
import Common.Visual.UI;

import zalleRex.Global;
import zalleRex.TestingSystem.SAPFOR.SapforPackage.SapforPackage;

import java.util.Vector;

public class CompareSapforPackages extends Pass<Vector<SapforPackage>> {
    SapforPackage master;
    SapforPackage slave;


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
        // Both fields are cleared first so that a slave from a previous run does not force a
        // comparison.
        master = null;
        slave = null;

        target = Global.testingServer.db.sapforPackages.getUI().getSelectedItems();
        if(target.size() == 2){
            // For two marked packages the answer decides which one is the reference; a no answer
            // swaps them, and the pass starts in both cases.
            if(UI.Question("Назначить пакет " + Utils_.Brackets(target.get(0).getPK()) + " эталоном\n(в случае отказа, будет назначен пакет " + Utils_.Brackets(target.get(1).getPK()) + ")")){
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
            return UI.Question("Отобразить пакет " + Utils_.Brackets(master.getPK()));
        } else if(target.size() == 0 && Global.testingServer.db.sapforPackages.getUI().getCurrent() != null){
            master = Global.testingServer.db.sapforPackages.getUI().getCurrent();
            slave = null;
            return UI.Question("Отобразить пакет " + Utils_.Brackets(master.getPK()));
        }else{
            Log.Writeln_("Для сравнения требуется отметить два пакета.\n" +
                    "Для отображения требуется отметить один пакет," +
                    "или выделить его");
            return false;
        }
    }

    @Override
    protected void body() throws Exception {
        // Comparison runs only when canStart set a slave, that is, when exactly two packages were
        // marked.
        if(slave != null){
            Global.mainModule.getUI().getMainWindow().getTestingWindow().CompareSapforPackages(master, slave);
        } else {
            Global.mainModule.getUI().getMainWindow().getTestingWindow().ShowSapforPackage(master);
        }
    }
}
