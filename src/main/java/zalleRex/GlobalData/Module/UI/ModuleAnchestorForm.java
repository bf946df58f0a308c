package zalleRex.GlobalData.Module.UI;

import Common.MainModule_;
import Common.Passes.Pass;
import Common.Visual.Windows.Dialog.DBObjectDialog;

import zalleRex.Global;
import zalleRex.GlobalData.Compiler.Compiler;
import zalleRex.GlobalData.Machine.Machine;
import zalleRex.GlobalData.Module.Module;
import zalleRex.Passes.PassCode;

/**
 * Edit dialog of a module. The compiler is chosen among the current machine's compilers.
 */
public class ModuleAnchestorForm<T extends Module> extends DBObjectDialog<T, ModuleFields> {
    /**
     * Edit dialog for a module. It lists only the current machine's compilers, checks that a
     * module taking part in the build has a compiler, and copies the fields back into Result.
     */
    public ModuleAnchestorForm() {
        super(ModuleFields.class);
        fields.bPickOptions.addActionListener(e -> {
            Pass<String> pass = Global.mainModule.getPass(PassCode.PickCompilerOptions);
            // The pass is given the selected compiler, and on success its target string replaces
            // the flags text; otherwise the typed flags stay.
            if (pass.Do(fields.cbCompiler.getSelectedItem())) fields.tfFlags.setText(pass.target);
        });
    }

    @Override
    public int getDefaultHeight() {
        return 250;
    }

    @Override
    public void fillFields() {
        // Cleared first so a second fill does not list the compilers twice.
        fields.cbCompiler.removeAllItems();
        Machine machine = MainModule_.instance.getDb().getTable(Machine.class).getUI().getCurrent();
        for (Compiler compiler : MainModule_.instance.getDb().getTable(Compiler.class).Data.values())
            if (machine != null && compiler.machine_id == machine.id) {
                fields.cbCompiler.addItem(compiler);
                if (compiler.id == Result.compiler_id) fields.cbCompiler.setSelectedItem(compiler);
            }
        // When the stored compiler is gone, this clears the selection that the first added item
        // would get, so no compiler is shown as chosen.
        if (Result.getCompiler() == null) fields.cbCompiler.setSelectedIndex(-1);
        fields.tfCommand.setText(Result.command);
        fields.tfFlags.setText(Result.flags);
        fields.cbOn.setSelected(Result.isSelected());
    }

    @Override
    public void validateFields() {
        if (fields.cbOn.isSelected() && fields.cbCompiler.getSelectedItem() == null)
            Log.Writeln_("Для модуля, участвующего в сборке, должен быть выбран компилятор");
    }

    @Override
    public void ProcessResult() {
        Compiler compiler = (Compiler) fields.cbCompiler.getSelectedItem();
        // An empty choice is stored as -1, the same value as the field default.
        Result.compiler_id = (compiler == null) ? -1 : compiler.id;
        Result.command = fields.tfCommand.getText();
        Result.flags = fields.tfFlags.getText();
        Result.on = fields.cbOn.isSelected();
    }
}
