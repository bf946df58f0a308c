/*
 * Builds the test-adding submenu from passes fetched from the main module by code, one item per
 * pass: from a project, a directory, files, or selected files.
 */
package zalleRex.TestingSystem.Common.Test.UI;

import Common.Visual.Menus.VisualiserMenu;

import zalleRex.Global;
import zalleRex.Passes.PassCode;

public class AddTestMenu extends VisualiserMenu {
    public AddTestMenu() {
        super("Добавление теста", "/Common/icons/RedAdd.png",false);
        // The pass builds its own menu item, so its text and action come from the pass.
        add(Global.mainModule.getPass(PassCode.CreateTestFromProject).createMenuItem());
        add(Global.mainModule.getPass(PassCode.CreateTestFromDirectory).createMenuItem());
        add(Global.mainModule.getPass(PassCode.CreateTestsFromFiles).createMenuItem());
        add(Global.mainModule.getPass(PassCode.CreateTestFromSelectedFiles).createMenuItem());
    }
}
