/*
 * Asks SAPFOR for a prediction for one parallel variant and writes the predicted time and
 * processor count back into that variant. canStart keeps the variant given as the first argument,
 * getArgs sends its UniqKey, and unpack parses the answer into the variant's fields.
 */
package zalleRex.Passes.All;

import zalleRex.Passes.Sapfor.SapforAnalysis;
import zalleRex.ProjectData.SapforData.Variants.ParallelVariant;

/**
 * The time SAPFOR predicts for a parallel variant: Do(variant). The answer is "time|processors".
 */
public class SPF_PredictParallelVariant extends SapforAnalysis {
    ParallelVariant variant = null;

    @Override
    public String phase() {
        return "PREDICT";
    }

    @Override
    protected boolean canStart(Object... args) throws Exception {
        variant = (ParallelVariant) args[0];
        return super.canStart(args);
    }

    @Override
    protected String getArgs() {
        return variant.UniqKey;
    }

    @Override
    protected void unpack(String packed) throws Exception {
        // The answer is trimmed first, so a trailing newline does not reach the processors field:
        // "12.5|16\n" gives time 12.5 and 16 processors.
        String[] data = packed.trim().split("\\|");
        variant.time = Double.parseDouble(data[0]);
        variant.processors = Integer.parseInt(data[1]);
    }

    /**
     * The empty body means nothing of the base showFinish runs for this pass.
     */
    @Override
    protected void showFinish() throws Exception {
    }
}
