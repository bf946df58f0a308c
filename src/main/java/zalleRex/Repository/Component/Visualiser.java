/*
 * Describes the running desktop program as a component: its file is found from where its own
 * classes were loaded.
 */
package zalleRex.Repository.Component;

import Common.Utils.Utils_;

import java.io.File;

/**
 * The program itself. Its file is the jar it runs from; its workspace holds projects, downloaded
 * bug reports and saved graphs.
 */
public class Visualiser extends Component {
    @Override
    public ComponentType getComponentType() {
        return ComponentType.Visualiser;
    }

    @Override
    public String getFileName() {
        return "VisualSapfor.jar";
    }

    @Override
    public File getFile() {
        try {
            // toURI turns the code source location into a file path, decoding escaped characters
            // such as spaces.
            return new File(Visualiser.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        } catch (Exception ex) {
            // If the location cannot be turned into a file, the jar name in the components folder
            // is used instead.
            return super.getFile();
        }
    }

    public File getWorkspace() {
        // The folder is under the home directory and is created if missing on every call.
        File workspace = new File(Utils_.getHomeDirectory(), "Workspace");
        Utils_.CheckDirectory(workspace);
        return workspace;
    }
}
