/*
 * Binds the generic multi-object delete pass to SapforProfile objects by passing their class to
 * it.
 */
package zalleRex.Passes.All;

import Common.Passes.DeleteObjectsPass;

import zalleRex.GlobalData.SapforProfile.SapforProfile;

public class DeleteProfile extends DeleteObjectsPass<SapforProfile> {

    public DeleteProfile() { super(SapforProfile.class);}

}
