/*
 * Edits a machine. fillFields loads name, address, port and type into the fields, and
 * validateFields requires a non-blank address and a chosen type. ProcessResult writes the values
 * back.
 */
package zalleRex.GlobalData.Machine.UI;

import Common.Visual.Windows.Dialog.DBObjectDialog;

import zalleRex.GlobalData.Machine.Machine;
import zalleRex.GlobalData.Machine.MachineType;

public class MachineDialog extends DBObjectDialog<Machine, MachineFields> {
    public MachineDialog() {
        super(MachineFields.class);
    }

    @Override
    public void fillFields() {
        fields.tfName.setText(Result.name);
        fields.tfAddress.setText(Result.address);
        fields.sPort.setValue(Result.port);
        fields.cbType.setSelectedItem(Result.type);
    }

    @Override
    public void validateFields() {
        if (fields.tfAddress.getText().isBlank())
            Log.Writeln_("Адрес машины не может быть пустым.");
        // The combo box offers every MachineType including Undefined, so an unset type has to be
        // rejected here.
        if (fields.cbType.getSelectedItem().equals(MachineType.Undefined))
            Log.Writeln_("Не выбран тип машины.");
    }

    @Override
    public void ProcessResult() {
        Result.name = fields.tfName.getText();
        // Only the address is trimmed; the name is stored exactly as typed.
        Result.address = fields.tfAddress.getText().trim();
        // The spinner's SpinnerNumberModel is built from int values, so its value is an Integer
        // and the cast holds.
        Result.port = (Integer) fields.sPort.getValue();
        Result.type = (MachineType) fields.cbType.getSelectedItem();
    }

    @Override
    public int getDefaultHeight() {
        return 220;
    }
}
