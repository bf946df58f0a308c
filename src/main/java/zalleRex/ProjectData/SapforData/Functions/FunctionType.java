/*
 * Gives the kinds of function, which decide the fill colour of a vertex in the functions graph.
 */
package zalleRex.ProjectData.SapforData.Functions;

public enum FunctionType {
    /**
     * The main program; a subroutine or function of the project; a standard procedure.
     */
    Main, Default, Standard,
    /**
     * The declaration of the function is not in the project.
     */
    NotFound
}
