/*
 * Edit dialog for one DVMParameter. fillFields copies the record into a combo box and a text
 * field, and validateFields logs problems with the chosen name. ProcessResult writes the fields
 * back into Result together with the ids of the currently selected machine and run configuration.
 * It casts and dereferences those selections, so both must exist when it runs.
 */
package zalleRex.GlobalData.DVMParameter.UI;

import Common.MainModule_;
import Common.Utils.Utils_;
import Common.Visual.UI;
import Common.Visual.Windows.Dialog.DBObjectDialog;

import zalleRex.Global;
import zalleRex.GlobalData.DVMParameter.DVMParameter;
import zalleRex.GlobalData.Machine.Machine;
import zalleRex.GlobalData.RunConfiguration.RunConfiguration;
import zalleRex.Utils;

//==================================================Z/=========================//
public class DVMParameterDialog extends DBObjectDialog<DVMParameter,DVMParameterFields> {
//==================================================Z==========================//
    //============================================================================//
    @Override
    public void fillFields() {
        UI.TrySelect(fields.cbName, Result.name);
        fields.tfValue .setText(Result.value);
    }
    @Override
    public void validateFields() {
        String name      = (String) fields.cbName.getSelectedItem();
        String value     =          fields.tfValue.getText();

        // Each failed check appends to Log without returning, so one name can produce several
        // messages.
        if (name.isEmpty()) Log.Writeln("Имя параметра DVM системы не может быть пустым.");
        if (Utils.isLinuxSystemCommand(name) == true) Log.Writeln(Utils_.DQuotes(name) + " является системной командой Linux," + "\n" +
                "и не может быть задано в качестве имени переменной окружения."

        );
        // Only parameters the table's UI currently shows are compared. The id test skips the
        // record being edited, so keeping its own name is allowed.
        for(DVMParameter par : Global.mainModule.getDb().dvmParameters.Data.values())
            if (Global.mainModule.getDb().dvmParameters.getUI().isObjectVisible(par)) {
                if (Result.id != par.id && par.name.equals(name)) {
                    Log.Writeln("В конфигурации запуска уже задан параметр DVM системы  с именем " + Utils_.Brackets(name));
                    // One message per clash is enough, so the scan stops at the first duplicate.
                    break;
                }
            }
    }
    @Override
    public void ProcessResult() {
        // The casts assume the current objects of the Machine and RunConfiguration tables have
        // those types; their ids link this parameter to both selections.
        Result.machine_id                =         ((Machine) MainModule_.instance.getDb().getTable(Machine.class                ).getUI().getCurrent()).id;
        Result.run_configuration_id      = ((RunConfiguration) MainModule_.instance.getDb().getTable(RunConfiguration.class).getUI().getCurrent()).id;
        Result.name                      = (String) fields.cbName.getSelectedItem();
        Result.value                     = fields.tfValue.getText();
    }
    @Override
    public int getDefaultHeight() {
        // A fixed 200 suits a dialog with only two input fields.
        return 200;
    }
    //============================================================================//
    public DVMParameterDialog() {
        // The base dialog receives the class of its field panel.
        super(DVMParameterFields.class);
    }
    //============================================================================//
}
//==================================================Z==========================//
