/*
 * Edits one environment value. fillFields copies name and value into the text fields, and
 * validateFields writes every problem to Log. ProcessResult stores the edited text and ties the
 * row to the current run configuration and a machine.
 */
package zalleRex.GlobalData.EnvironmentValue.UI;

import Common.MainModule_;
import Common.Utils.Utils_;
import Common.Visual.Windows.Dialog.DBObjectDialog;

import zalleRex.GlobalData.EnvironmentValue.EnvironmentValue;
import zalleRex.GlobalData.Machine.Machine;
import zalleRex.GlobalData.RunConfiguration.RunConfiguration;
import zalleRex.Utils;

/**
 * Add and edit dialog of an environment value; the value belongs to the current run configuration.
 */
public class EnvironmentValueDialog extends DBObjectDialog<EnvironmentValue, EnvironmentValueFields> {
    public EnvironmentValueDialog() {
        super(EnvironmentValueFields.class);
    }

    @Override
    public int getDefaultHeight() {
        return 200;
    }

    @Override
    public void fillFields() {
        fields.tfName.setText(Result.name);
        fields.tfValue.setText(Result.value);
    }

    @Override
    public void validateFields() {
        String name = fields.tfName.getText();
        // A missing run configuration is reported here because ProcessResult reads its id and
        // machine_id.
        if (MainModule_.instance.getDb().getTable(RunConfiguration.class).getUI().getCurrent() == null)
            Log.Writeln_("Конфигурация запуска не выбрана");
        // The name checks are chained, so only the first failing rule is reported: an empty name
        // skips the pattern, and a name failing the pattern is never checked against Linux
        // commands. For example, "1PATH" fails the pattern because it starts with a digit, while
        // "PATH_2" passes.
        if (name.isEmpty())
            Log.Writeln_("Имя переменной окружения не может быть пустым");
        else if (!name.matches("[A-Za-z_][A-Za-z0-9_]*"))
            Log.Writeln_("Имя переменной окружения может содержать только латинские буквы, цифры и подчёркивания, и не может начинаться с цифры");
        else if (Utils.isLinuxSystemCommand(name))
            Log.Writeln_(Utils_.DQuotes(name) + " является системной командой Linux");
        // The value is checked apart from the name, so a name message and a quote message can
        // appear together.
        if (fields.tfValue.getText().contains("\""))
            Log.Writeln_("Значение переменной окружения не может содержать двойные кавычки");
    }

    @Override
    public void ProcessResult() {
        RunConfiguration configuration = MainModule_.instance.getDb().getTable(RunConfiguration.class).getUI().getCurrent();
        Machine machine = MainModule_.instance.getDb().getTable(Machine.class).getUI().getCurrent();
        Result.run_configuration_id = configuration.id;
        // The current machine wins; without one, the row takes the machine_id of the run
        // configuration itself.
        Result.machine_id = (machine == null) ? configuration.machine_id : machine.id;
        Result.name = fields.tfName.getText();
        Result.value = fields.tfValue.getText();
    }
}
