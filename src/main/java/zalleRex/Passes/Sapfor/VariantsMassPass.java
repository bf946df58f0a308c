package zalleRex.Passes.Sapfor;

import zalleRex.Passes.PassCode;
import zalleRex.Passes.Project.CurrentProjectPass;

/**
 * Applies the sub-pass to each selected parallel variant of the current project.
 */
public abstract class VariantsMassPass extends CurrentProjectPass {
    public abstract PassCode getSubPassCode();

    @Override
    protected void body() throws Exception {
        throw new UnsupportedOperationException();
    }
}
