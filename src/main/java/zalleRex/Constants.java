/*
 * Holds the names of the classpath resources that are copied and built in a user's remote
 * workspace.
 */
package zalleRex;

public class Constants {
    /**
     * Classpath resources uploaded into the modules folder of a user's remote workspace and built
     * there: each X.cpp becomes the program X; Global.h is the header the sources share;
     * version.h holds only the modules version number.
     */
    public static final String[] resourses_names = {
            "version.h",
            "Global.h",
            "launcher.cpp",
            "starter.cpp",
            "planner.cpp"
    };
}
