/*
 * Holds one parallel variant row keyed by its distribution string, with the predicted time and
 * processor count.
 */
package zalleRex.ProjectData.SapforData.Variants;

import Common.Database.Objects.DBObject;

/**
 * A parallel variant of the project, one combination of array distributions SAPFOR offers: for
 * each template, its dimensions distributed (B) or multiplied (*), as "TEMPLATE_main_2=B*;...".
 */
public class ParallelVariant extends DBObject {
    public String UniqKey = "";
    /**
     * The time SAPFOR predicts for the variant and the processors it counts on; -1 until predicted.
     */
    public double time = -1;
    /**
     * -1 makes the form show an empty cell until a prediction fills it.
     */
    public int processors = -1;

    public ParallelVariant() {
    }

    public ParallelVariant(String key) {
        UniqKey = key;
    }

    @Override
    public Object getPK() {
        // The distribution string itself is the key, so two variants with the same distributions
        // are one row.
        return UniqKey;
    }
}
