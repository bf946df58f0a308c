/*
 * Declares a pass type with no members, so all of its behaviour comes from Pass.
 */
package zalleRex.Passes.All;

import Common.Passes.Pass;

public class CreateDVMPackageFromCurrentProject extends Pass
{
}
