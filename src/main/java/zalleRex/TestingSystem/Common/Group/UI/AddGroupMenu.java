/*
 * Captionless menu with the add icon that offers three passes: publishing a group, or creating one
 * from a directory or from files.
 */
package zalleRex.TestingSystem.Common.Group.UI;

import Common.Visual.Menus.VisualiserMenu;

import zalleRex.Passes.PassCode;

public class AddGroupMenu extends VisualiserMenu {
    public AddGroupMenu()
    {
        super("", "/Common/icons/RedAdd.png");

        addPasses(PassCode.PublishGroup, PassCode.CreateGroupFromDirectory, PassCode.CreateGroupFromFiles);
    }
}
