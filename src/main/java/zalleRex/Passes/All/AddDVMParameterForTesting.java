/*
 * Asks the user for one DVM system parameter in a dialog and yields it as a "name=value" string,
 * not as a database object. canStart shows the dialog on a fresh DVMParameter. validateFields logs
 * problems for an empty name, or for a name or value that is a Linux system command. ProcessResult
 * writes the combined string into the pass target. The pass start result is whatever ShowDialog
 * returns.
 */
package zalleRex.Passes.All;

import Common.Passes.Pass;
import Common.Utils.Utils_;
import Common.Visual.Windows.Dialog.DBObjectDialog;

import zalleRex.GlobalData.DVMParameter.DVMParameter;
import zalleRex.GlobalData.DVMParameter.UI.DVMParameterFields;
import zalleRex.Utils;

public class AddDVMParameterForTesting extends Pass<String> {
    @Override
    protected boolean canStart(Object... args) throws Exception {
        DBObjectDialog<DVMParameter, DVMParameterFields> dialog = new DBObjectDialog<DVMParameter, DVMParameterFields>(DVMParameterFields.class) {
            @Override
            public void fillFields() {
            }

            @Override
            public void validateFields() {
                String name = (String) fields.cbName.getSelectedItem();
                String value = fields.tfValue.getText();
                if (name.isEmpty()) Log.Writeln("Имя параметра DVM системы не может быть пустым.");
                if (Utils.isLinuxSystemCommand(name))
                        Log.Writeln(Utils_.DQuotes(name) + " является системной командой Linux");
                if (Utils.isLinuxSystemCommand(value))
                        Log.Writeln(Utils_.DQuotes(value) + " является системной командой Linux");
            }

            @Override
            public void ProcessResult() {
                // For example, name X and value 4 give the target "X=4"; both parts are taken as
                // entered.
                AddDVMParameterForTesting.this.target = fields.cbName.getSelectedItem() + "=" + fields.tfValue.getText();
            }

            @Override
            public int getDefaultHeight() {
                return 200;
            }
        };
        return dialog.ShowDialog("Добавление параметра DVM системы", new DVMParameter());
    }
}
