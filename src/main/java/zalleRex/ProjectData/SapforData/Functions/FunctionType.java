package zalleRex.ProjectData.SapforData.Functions;

public enum FunctionType {
    /**
     * The declaration of the function is not in the project.
     */
    NotFound
}
