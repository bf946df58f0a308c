package zalleRex.ProjectData.SapforData.Variants;

import Common.Database.Objects.DBObject;

/**
 * A parallel variant of the project, one combination of array distributions SAPFOR offers.
 */
public class ParallelVariant extends DBObject {
    public String UniqKey = "";

    public ParallelVariant() {
    }

    @Override
    public Object getPK() {
        return UniqKey;
    }
}
