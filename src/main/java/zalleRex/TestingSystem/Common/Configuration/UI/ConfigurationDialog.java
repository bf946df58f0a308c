/*
 * Loads a configuration's name, time limit, kernels and auto-testing flag into
 * ConfigurationFields. It checks that the name is not blank and writes the edited values back into
 * the same configuration object.
 */
package zalleRex.TestingSystem.Common.Configuration.UI;

import Common.Visual.Windows.Dialog.DBObjectDialog;

import zalleRex.TestingSystem.Common.Configuration.Configuration;

/**
 * Edits the own fields of a configuration; its groups, tests and settings are saved by the
 * SaveCurrent…Configuration passes.
 */
public class ConfigurationDialog extends DBObjectDialog<Configuration, ConfigurationFields> {

    public ConfigurationDialog() {
        super(ConfigurationFields.class);
    }

    @Override
    public int getDefaultHeight() {
        return 250;
    }

    @Override
    public int getDefaultWidth() {
        return 450;
    }

    @Override
    public void validateFields() {
        // Only the name is checked; a blank or whitespace-only name adds an error line.
        if (fields.tfName.getText().trim().isEmpty())
            Log.Writeln_("Название конфигурации не может быть пустым");
    }

    @Override
    public void fillFields() {
        fields.tfName.setText(Result.description);
        fields.sMaxtime.setValue(Result.maxtime);
        fields.sKernels.setValue(Result.kernels);
        // autoTesting is stored as an int; only the value 1 ticks the box, and ProcessResult
        // writes back 1 or 0.
        fields.cbAutoTesting.setSelected(Result.autoTesting == 1);
    }

    @Override
    public void ProcessResult() {
        // The name is stored as typed, untrimmed, although validation trims it.
        Result.description = fields.tfName.getText();
        // The integer SpinnerNumberModel gives Integer values, so the casts hold.
        Result.maxtime = (int) fields.sMaxtime.getValue();
        Result.kernels = (int) fields.sKernels.getValue();
        Result.autoTesting = fields.cbAutoTesting.isSelected() ? 1 : 0;
    }
}
