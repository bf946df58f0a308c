/*
 * Compiler kinds stored in a compiler record's type and offered by the editing dialog.
 */
package zalleRex.GlobalData.Compiler;

public enum CompilerType {
    Undefined,
    dvm,
    mpi,
    gnu,
    intel
}
