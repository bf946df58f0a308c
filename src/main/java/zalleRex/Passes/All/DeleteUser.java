/*
 * Binds the generic multi-object delete pass to User objects.
 */
package zalleRex.Passes.All;

import Common.Passes.DeleteObjectsPass;

import zalleRex.GlobalData.User.User;

public class DeleteUser extends DeleteObjectsPass<User> {

    public DeleteUser() { super(User.class); }

}
