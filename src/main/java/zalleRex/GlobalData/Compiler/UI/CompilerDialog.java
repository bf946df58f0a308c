/*
 * Edits one compiler record through a CompilerFields form. fillFields copies the record into the
 * widgets and then enables the form's events. validateFields checks the home path and the call
 * command, writing each problem it finds to Log. ProcessResult copies the widgets back into the
 * record and ties the record to the machine currently selected in the machine table.
 */
package zalleRex.GlobalData.Compiler.UI;

import Common.Utils.Utils_;
import Common.Visual.UI;
import Common.Visual.Windows.Dialog.DBObjectDialog;

import zalleRex.Global;
import zalleRex.GlobalData.Compiler.Compiler;
import zalleRex.GlobalData.Compiler.CompilerType;
import zalleRex.GlobalData.Machine.Machine;
import zalleRex.Utils;
import zalleRex.Validators.PathValidator;

public class CompilerDialog extends DBObjectDialog<Compiler, CompilerFields> {

    public CompilerDialog() {
        super(CompilerFields.class);
    }

    @Override
    public int getDefaultHeight() {
        return 300;
    }

    @Override
    public void validateFields() {
        String home = fields.tfHome.getText();
        // An empty home path is accepted with no checks; a non-empty one must start with "/"
        // before the Cyrillic and path checks run, and anything else gets a single format message.
        if (!home.isEmpty()) {
            if (home.startsWith("/")) {
                if (Utils_.ContainsCyrillic(home))
                    Log.Writeln("Расположение компилятора не может содержать кириллицу");
                else
                    new PathValidator(home, "Расположение компилятора", Log).Validate();
            }
            else
                Log.Writeln("Расположение компилятора может быть либо пустой строкой, либо путём к файлу");
        }
        //CALL_COMMAND VALIDATION
        String call_command = fields.tfCallCommand.getText();
        if (call_command.isEmpty())
            Log.Writeln("Команда вызова компилятора не может быть пустой");
        else if (Utils_.ContainsCyrillic(call_command))
            Log.Writeln("Команда вызова компилятора не может содержать кириллицу");
        else switch (call_command.charAt(0)) {
            case ' ' -> Log.Writeln("Команда вызова компилятора не может начинаться с пробела.");
            case '/' -> {
                // A full path ending in "/" names a directory, so it is reported here and never
                // reaches PathValidator.
                if (call_command.endsWith("/"))
                    Log.Writeln("Каталог не может быть указан в качестве команды.");
                else
                    new PathValidator(call_command, "Команда вызова компилятора", Log).Validate();
            }
            default -> {
                // The space check and the name checks below are independent, so one bad name can
                // log two messages.
                if (call_command.contains(" ")) Log.Writeln("Прямая команда вызова не может содержать пробелы");
                // A name containing "+" (for example "g++") skips only the forbidden-name check,
                // and still goes through the Linux system command check.
                if (!call_command.contains("+") && Utils_.ContainsForbiddenName(call_command))
                    Log.Writeln("Прямая команда вызова содержит запрещённые символы");
                else if (Utils.isLinuxSystemCommand(call_command))
                    Log.Writeln(Utils_.DQuotes(call_command) + " является системной командой Linux");
            }
        }
    }

    @Override
    public void fillFields() {
        fields.tfDescription.setText(Result.description);
        fields.tfCallCommand.setText(Result.call_command);
        fields.tfHelpCommand.setText(Result.help_command);
        fields.tfVersionCommand.setText(Result.version_command);
        fields.tfHome.setText(Result.home_path);
        UI.TrySelect(fields.cbCompilerType, Result.type);
        // Set last so that filling tfHome above does not make TryRestoreCallCommand overwrite the
        // stored call command with one built from the home path.
        fields.events_on = true;
    }

    @Override
    public void ProcessResult() {
        // Requires a current machine row; the compiler is always saved under whichever machine is
        // selected, not the one it was loaded with.
        Result.machine_id = Global.mainModule.getDb().getTable(Machine.class).getUI().getCurrent().id;
        Result.description = fields.tfDescription.getText();
        Result.call_command = fields.tfCallCommand.getText();
        Result.help_command = fields.tfHelpCommand.getText();
        Result.version_command = fields.tfVersionCommand.getText();
        Result.home_path = fields.tfHome.getText();
        Result.type = (CompilerType) fields.cbCompilerType.getSelectedItem();
    }
}
