/*
 * Describes the Visualizer_2 program file as an optional component. It is not a jar, so when it is
 * executable its version is read by running it with -ver.
 */
package zalleRex.Repository.Component;

/**
 * The local server program the desktop client works with; its log is Server_log.txt in the
 * components folder.
 */
public class Visualizer_2 extends Component {
    @Override
    public ComponentType getComponentType() {
        return ComponentType.Visualizer_2;
    }

    @Override
    public String getFileName() {
        return "Visualizer_2";
    }

    @Override
    public String getLogName() {
        return "Server";
    }

    @Override
    public boolean isNecessary() {
        return false;
    }
}
