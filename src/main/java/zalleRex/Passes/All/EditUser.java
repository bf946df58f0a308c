/*
 * Edits a User record through the generic object editing pass.
 */
package zalleRex.Passes.All;

import Common.Passes.EditObjectPass;

import zalleRex.GlobalData.User.User;

public class EditUser extends EditObjectPass<User> {
    public EditUser() {
        super(User.class);
    }
}
