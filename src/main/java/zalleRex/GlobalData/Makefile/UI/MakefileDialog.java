/*
 * Edits a makefile. fillFields offers the current machine's compilers and selects the stored
 * linker, and validateFields requires a choice. ProcessResult stores the chosen compiler's id and
 * the flags.
 */
package zalleRex.GlobalData.Makefile.UI;

import Common.MainModule_;
import Common.Visual.Windows.Dialog.DBObjectDialog;

import zalleRex.GlobalData.Compiler.Compiler;
import zalleRex.GlobalData.Machine.Machine;
import zalleRex.GlobalData.Makefile.Makefile;

/**
 * The linker, one of the current machine's compilers, and its flags.
 */
public class MakefileDialog extends DBObjectDialog<Makefile, MakefileFields> {
    public MakefileDialog() {
        super(MakefileFields.class);
    }

    @Override
    public void fillFields() {
        Machine machine = MainModule_.instance.getDb().getTable(Machine.class).getUI().getCurrent();
        // With no current machine the list stays empty, so validation fails until a machine is
        // chosen.
        for (Compiler compiler : MainModule_.instance.getDb().getTable(Compiler.class).Data.values())
            if ((machine != null) && (compiler.machine_id == machine.id))
                fields.cbCompiler.addItem(compiler);
        // A null linker clears the selection. A linker from another machine is not in the list, so
        // the selection stays where adding the items left it.
        fields.cbCompiler.setSelectedItem(Result.getCompiler());
        fields.tfFlags.setText(Result.flags);
    }

    @Override
    public void validateFields() {
        if (fields.cbCompiler.getSelectedItem() == null)
            Log.Writeln_("Не выбран компилятор для компоновки.");
    }

    @Override
    public void ProcessResult() {
        Result.compiler_id = ((Compiler) fields.cbCompiler.getSelectedItem()).id;
        Result.flags = fields.tfFlags.getText();
    }

    @Override
    public int getDefaultHeight() {
        return 160;
    }
}
