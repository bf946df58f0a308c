package zalleRex.Passes;

import Common.Passes.Pass;

import zalleRex.Global;
import zalleRex.Repository.Component.Component;

/**
 * Пасс, который происходит над текущим компонентом.
 * При невозможности однозначно идентифицировать компонент выдает ошибку.
 */
public abstract class CurrentComponentPass extends Pass<Component> {
    @Override
    protected boolean canStart(Object... args) throws Exception {
        // The current component becomes the target only after CheckCurrent passes; otherwise the
        // pass does not start.
        if (Global.components.getUI().CheckCurrent(Log)) {
            this.target = Global.components.getUI().getCurrent();
            return true;
        }
        return false;
    }
}
