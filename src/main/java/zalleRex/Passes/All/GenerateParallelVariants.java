/*
 * Regenerates the parallel variants of the pass target, either all of them or a coverage subset
 * chosen by the first start parameter. canStart refuses more than 1600 variants and otherwise asks
 * the user to confirm. Preparation then clears the old variants and shows an empty variants view,
 * body generates the new set and showDone displays it.
 */
package zalleRex.Passes.All;

import Common.Visual.UI;

import zalleRex.Global;
import zalleRex.Passes.PassCode;
import zalleRex.Passes.Project.CurrentProjectPass;

import java.math.BigInteger;

public class GenerateParallelVariants extends CurrentProjectPass
{
    boolean all_variants;

    @Override
    public String getIconPath() 
    {
        return "/icons/ParallelVariants.png";
    }

    @Override
    protected PassCode necessary() 
    {
        return PassCode.SPF_GetArrayDistribution;
    }

    @Override
    protected void FocusBeforeStart()
    {
        Global.mainModule.getUI().getMainWindow().getProjectWindow().FocusVersions();
    }

    @Override
    protected boolean canStart(Object ... params) throws Exception
    {
        // The base check must pass first, because target is read right after it.
        if(!super.canStart(params))
            return false;

        all_variants = (Boolean)params[0];
        // The coverage count is a plain number wrapped into BigInteger so both cases compare the
        // same way; exactly 1600 is still allowed and 1601 is refused.
        BigInteger amount = all_variants?target.getFilteredVariantsCount():BigInteger.valueOf(target.getVariantsCoverageCount());
        if(amount.compareTo(BigInteger.valueOf(1600))>0)
        {
            Log.Writeln_("Количество вариантов "+amount+"\nпревышает 1600. Отображение запрещено.");
            return false;
        }
        else
            return UI.Question("Будет отображено "+amount+" вариантов. Хотите продолжить");
    }

    @Override
    protected void performPreparation() throws Exception 
    {
        // The old variants are cleared before generation, so the new set replaces them rather than
        // adding to them.
        target.parallelVariants.clear();
    }

    @Override
    protected void showPreparation() throws Exception 
    {
        Global.mainModule.getUI().getVersionsWindow().getVariantsWindow().ShowNoVariants();
    }

    @Override
    protected void body() throws Exception 
    {
        if(all_variants)
            target.gen_variants_vectors();
        else
            target.gen_variants_coverage();
    }

    @Override
    protected void showDone() throws Exception 
    {
        Global.mainModule.getUI().getVersionsWindow().getVariantsWindow().ShowVariants();
    }
}
