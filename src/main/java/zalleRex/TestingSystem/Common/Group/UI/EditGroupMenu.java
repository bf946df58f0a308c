/*
 * Captionless menu with the edit icon that offers the group edit pass and the pass that replaces
 * tests from files.
 */
package zalleRex.TestingSystem.Common.Group.UI;

import Common.Visual.Menus.VisualiserMenu;

import zalleRex.Passes.PassCode;

public class EditGroupMenu extends VisualiserMenu {
    public EditGroupMenu()
    {
        super("", "/Common/icons/Edit.png");

        addPasses(PassCode.EditGroup, PassCode.ReplaceTestsFromFiles);
    }
}
