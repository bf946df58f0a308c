/*
 * Lists the machine kinds and gives each a Russian display label. Undefined has no label of its
 * own and shows "?".
 */
package zalleRex.GlobalData.Machine;

/**
 * Kind of a machine. Local compiles and initialises on this computer; Server and MVS_cluster are
 * reached over SSH. Compile refuses Undefined and MVS_cluster.
 */
public enum MachineType {
    Undefined,
    Local,
    Server,
    MVS_cluster;

    public String getDescription() {
        switch (this) {
            case Local:
                return "локальная";
            case Server:
                return "сервер";
            case MVS_cluster:
                return "МВС кластер";
            // Undefined lands here, so a machine with an unset type shows "?" in the machines
            // table.
            default:
                return "?";
        }
    }
}
