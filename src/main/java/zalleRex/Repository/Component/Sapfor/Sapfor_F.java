package zalleRex.Repository.Component.Sapfor;

import zalleRex.Repository.Component.ComponentType;

/**
 * SAPFOR for Fortran programs.
 */
public class Sapfor_F extends Sapfor {
    @Override
    public ComponentType getComponentType() {
        return ComponentType.Sapfor_F;
    }

    @Override
    public String getFileName() {
        return "Sapfor_F";
    }
}
