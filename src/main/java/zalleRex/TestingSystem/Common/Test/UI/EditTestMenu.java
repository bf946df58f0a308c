/*
 * Builds the test-editing submenu from two passes fetched by code: one edits a test and one
 * replaces its project.
 */
package zalleRex.TestingSystem.Common.Test.UI;

import Common.Visual.Menus.VisualiserMenu;

import zalleRex.Global;
import zalleRex.Passes.PassCode;

public class EditTestMenu extends VisualiserMenu {
    public EditTestMenu() {
        super("Редактирование теста", "/Common/icons/Edit.png",false);
        add(Global.mainModule.getPass(PassCode.EditTest).createMenuItem());
        add(Global.mainModule.getPass(PassCode.ReplaceTestProject).createMenuItem());
    }
}
