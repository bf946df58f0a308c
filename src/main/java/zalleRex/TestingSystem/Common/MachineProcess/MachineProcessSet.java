/*
 * Keeps the started planner processes keyed by id and reports whether a machine URL already has a
 * live one, so a caller can avoid starting a second planner for that machine.
 */
package zalleRex.TestingSystem.Common.MachineProcess;

import Common.Database.Tables.DataSet;

import zalleRex.TestingSystem.DVM.DVMPackage.DVMPackage;

/**
 * The planner processes the testing server has started, by process id. No UI.
 */
public class MachineProcessSet extends DataSet<String, MachineProcess> {

    public MachineProcessSet() {
        super(String.class, MachineProcess.class);
    }

    /**
     * True when a process that has not ended already serves the package's machine.
     */
    public boolean hasProcessForPackage(DVMPackage dvmPackage) {
        String key = dvmPackage.getMachine().getURL();
        // A process counts as live until its ABORTED file appears, which includes an entry whose
        // planner has not yet written STARTED.
        for (MachineProcess process : Data.values())
            if (!process.isAborted() && process.getUniqueKey().equals(key))
                return true;
        return false;
    }
}
