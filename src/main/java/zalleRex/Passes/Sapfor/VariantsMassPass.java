/*
 * Runs the pass named by getSubPassCode once for each checked parallel variant of the current
 * project, then refreshes the variants window. canStart first needs the current project, then
 * collects the checked variants and refuses when there are none.
 */
package zalleRex.Passes.Sapfor;

import zalleRex.Global;
import zalleRex.Passes.PassCode;
import zalleRex.Passes.Project.CurrentProjectPass;
import zalleRex.ProjectData.SapforData.Variants.ParallelVariant;

import java.util.Vector;

/**
 * Applies the sub-pass to each selected parallel variant of the current project.
 */
public abstract class VariantsMassPass extends CurrentProjectPass {
    public abstract PassCode getSubPassCode();

    Vector<ParallelVariant> variants = null;

    @Override
    protected boolean canStart(Object... args) throws Exception {
        if (!super.canStart(args))
            return false;
        variants = new Vector<>();
        // The selection is taken once in canStart, so body works on that list, in the map's order.
        for (ParallelVariant variant : target.parallelVariants.Data.values())
            if (variant.isSelected())
                variants.add(variant);
        if (variants.isEmpty()) {
            Log.Writeln_("Не отмечено ни одного варианта.");
            return false;
        }
        return true;
    }

    @Override
    protected void body() throws Exception {
        for (ParallelVariant variant : variants)
            Global.mainModule.getPass(getSubPassCode()).Do(variant);
    }

    @Override
    protected void showDone() throws Exception {
        Global.mainModule.getUI().getVersionsWindow().getVariantsWindow().RefreshVariants();
    }
}
