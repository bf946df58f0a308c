package zalleRex.Passes.All;

import zalleRex.Passes.Sapfor.SapforTransformation;

/**
 * Declares a transformation pass whose behavior comes entirely from SapforTransformation.
 */
public class SPF_ResolveCommonBlockConflicts extends SapforTransformation {

}
