/*
 * Fills the dialog from Result, validates it, and writes it back. The launcher call list holds the
 * current machine's DVM compiler calls plus the stored call, so an old value is never lost. The
 * dimension spinner is clamped to between 0 and MAX_DIM, and both grid bars show that many sizes.
 * On save, the configuration is bound to the current machine and to the first DVM compiler whose
 * call equals the chosen call, or -1 if none matches.
 */
package zalleRex.GlobalData.RunConfiguration.UI;

import Common.MainModule_;
import Common.Utils.Utils_;
import Common.Visual.UI;
import Common.Visual.Windows.Dialog.DBObjectDialog;

import zalleRex.GlobalData.Compiler.Compiler;
import zalleRex.GlobalData.Compiler.CompilerType;
import zalleRex.GlobalData.Machine.Machine;
import zalleRex.GlobalData.RunConfiguration.RunConfiguration;

import java.awt.BorderLayout;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.SpinnerNumberModel;

/**
 * Add and edit dialog of a run configuration. The configuration is tied to the current machine,
 * and to the machine's DVM compiler whose call is the chosen launcher call.
 */
public class RunConfigurationDialog extends DBObjectDialog<RunConfiguration, RunConfigurationFields> {
    /**
     * Largest grid dimension offered.
     */
    public static final int MAX_DIM = 8;

    public RunConfigurationDialog() {
        super(RunConfigurationFields.class);
    }

    @Override
    public int getDefaultHeight() {
        return 400;
    }

    /**
     * DVM compilers of the current machine.
     */
    private Vector<Compiler> getDVMCompilers() {
        Vector<Compiler> res = new Vector<>();
        Machine machine = MainModule_.instance.getDb().getTable(Machine.class).getUI().getCurrent();
        if (machine != null)
            for (Compiler compiler : MainModule_.instance.getDb().getTable(Compiler.class).Data.values())
                if (compiler.machine_id == machine.id && compiler.type.equals(CompilerType.dvm))
                    res.add(compiler);
        return res;
    }

    @Override
    public void fillFields() {
        // The bars must be in place before the dimension spinner can change.
        fields.minMatrixBar = new MatrixBar(Result.minMatrix);
        fields.maxMatrixBar = new MatrixBar(Result.maxMatrix);
        fields.minMatrixPanel.removeAll();
        fields.maxMatrixPanel.removeAll();
        fields.minMatrixPanel.add(fields.minMatrixBar, BorderLayout.CENTER);
        fields.maxMatrixPanel.add(fields.maxMatrixBar, BorderLayout.CENTER);

        // Relies on the combo box using a DefaultComboBoxModel.
        DefaultComboBoxModel<String> calls = (DefaultComboBoxModel<String>) fields.cbLauncherCall.getModel();
        for (Compiler compiler : getDVMCompilers())
            if (calls.getIndexOf(compiler.call_command) < 0) calls.addElement(compiler.call_command);
        // A stored call that no current compiler has is still offered and selected.
        if (!Result.LauncherCall.isEmpty() && calls.getIndexOf(Result.LauncherCall) < 0)
            calls.addElement(Result.LauncherCall);
        UI.TrySelect(fields.cbLauncherCall, Result.LauncherCall);
        UI.TrySelect(fields.cbLaunchOptions, Result.LauncherOptions);
        fields.tfArgs.setText(Result.args);
        fields.cbCube.setSelected(Result.cube);

        // Clamped so the spinner model accepts it: 12 becomes 8 and -1 becomes 0.
        int dim = Math.max(0, Math.min(MAX_DIM, Result.dim));
        fields.sMaxDim.setModel(new SpinnerNumberModel(dim, 0, MAX_DIM, 1));
        fields.minMatrixBar.ShowTillDim(dim);
        fields.maxMatrixBar.ShowTillDim(dim);
    }

    @Override
    public void validateFields() {
        String call = (String) fields.cbLauncherCall.getSelectedItem();
        String options = (String) fields.cbLaunchOptions.getSelectedItem();
        // Options without a call are rejected; a call without options is allowed.
        if (call == null || call.isEmpty()) {
            if (options != null && !options.isEmpty())
                Log.Writeln_("Опции запуска задаются только вместе с вызовом системы");
        }
        if (Utils_.ContainsCyrillic(fields.tfArgs.getText()))
            Log.Writeln_("Аргументы не могут содержать кириллицу");
        Vector<Integer> min = fields.minMatrixBar.getSizes();
        Vector<Integer> max = fields.maxMatrixBar.getSizes();
        // Compared dimension by dimension; the message gives a 1-based dimension number.
        for (int i = 0; i < Math.min(min.size(), max.size()); i++)
            if (min.get(i) > max.get(i))
                Log.Writeln_("Нижняя граница решётки больше верхней по измерению " + (i + 1));
    }

    @Override
    public void ProcessResult() {
        // Needs a current machine to be set.
        Result.machine_id = MainModule_.instance.getDb().getTable(Machine.class).getUI().getCurrent().id;
        String call = (String) fields.cbLauncherCall.getSelectedItem();
        String options = (String) fields.cbLaunchOptions.getSelectedItem();
        Result.LauncherCall = (call == null) ? "" : call;
        Result.LauncherOptions = (options == null) ? "" : options;
        Result.args = fields.tfArgs.getText();
        Result.dim = (int) fields.sMaxDim.getValue();
        Result.cube = fields.cbCube.isSelected();
        Result.minMatrix = fields.minMatrixBar.getMatrix();
        Result.maxMatrix = fields.maxMatrixBar.getMatrix();
        // Reset first so that changing to a custom call drops an old link.
        Result.compiler_id = -1;
        for (Compiler compiler : getDVMCompilers())
            if (compiler.call_command.equals(Result.LauncherCall)) {
                Result.compiler_id = compiler.id;
                break;
            }
    }
}
