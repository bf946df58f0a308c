/*
 * Describes the manual Instruction.pdf in the components folder as an optional component, so its
 * absence or age does not make the set bad.
 */
package zalleRex.Repository.Component;

/**
 * The user's manual.
 */
public class Instruction extends Component {
    @Override
    public ComponentType getComponentType() {
        return ComponentType.Instruction;
    }

    @Override
    public String getFileName() {
        return "Instruction.pdf";
    }

    @Override
    public boolean isNecessary() {
        return false;
    }
}
