/*
 * Dialog that edits one DVMSettings record through the controls of DVMSettingsFields. fillFields
 * copies the record (Result) into the controls, and ProcessResult writes the controls back.
 * validateFields logs an error for a bad dimension range. SetReadonly disables the name, the
 * dimension bounds, the cube box and the process cap.
 */
package zalleRex.TestingSystem.DVM.DVMSettings.UI;

import Common.Visual.Windows.Dialog.DBObjectDialog;

import zalleRex.TestingSystem.DVM.DVMSettings.DVMSettings;

public class DVMSettingsDialog extends DBObjectDialog<DVMSettings, DVMSettingsFields> {
    public DVMSettingsDialog() {
        super(DVMSettingsFields.class);
    }

    @Override
    public int getDefaultHeight() {
        return 400;
    }

    @Override
    public int getDefaultWidth() {
        return 800;
    }

    @Override
    public void validateFields() {
        // The spinner values are cast straight to int, so the spinners must hold Integer values.
        int min = (int) fields.sMinDimProc.getValue();
        int max = (int) fields.sMaxDimProc.getValue();
        if (max < min)
            Log.Writeln_("Некорректный диапазон размерностей: максимум меньше минимума");
        // Zero must be on both bounds or neither, since getMatrixes treats zero bounds as one run
        // without a grid; e.g. min 0 with max 2 is rejected.
        if (((min==0) && (max!=0))||((min!=0) && (max==0)))
            Log.Writeln_("Некорректный диапазон размерностей. '0' допускается только одновременно на обеих границах,\nи подразумевает единственный запуск без решётки");
    }

    @Override
    public void fillFields() {
        fields.tfName.setText(Result.description);
        fields.tfFlags.setText(Result.flags);
        fields.tfEnvironments.setText(Result.environments);
        fields.sMinDimProc.setValue(Result.min_dim_proc_count);
        fields.sMaxDimProc.setValue(Result.max_dim_proc_count);
        // Integer flags map to check boxes: cube only when equal to 1, DVM statistics for any
        // nonzero value.
        fields.cbCube.setSelected(Result.cube == 1);
        fields.sMaxProc.setValue(Result.max_proc_count);
        fields.cbDvmStat.setSelected(Result.Is_DVM_STAT != 0);
    }

    @Override
    public void ProcessResult() {
        Result.description = fields.tfName.getText();
        Result.min_dim_proc_count = (int) fields.sMinDimProc.getValue();
        Result.max_dim_proc_count = (int) fields.sMaxDimProc.getValue();
        // Check boxes are stored back as 1 or 0.
        Result.cube = fields.cbCube.isSelected() ? 1 : 0;
        Result.max_proc_count = (int) fields.sMaxProc.getValue();
        Result.flags = fields.tfFlags.getText();
        Result.environments = fields.tfEnvironments.getText();
        Result.Is_DVM_STAT = fields.cbDvmStat.isSelected() ? 1 : 0;
    }

    @Override
    public void SetReadonly() {
        fields.tfName.setEnabled(false);
        fields.sMinDimProc.setEnabled(false);
        fields.sMaxDimProc.setEnabled(false);
        fields.cbCube.setEnabled(false);
        fields.sMaxProc.setEnabled(false);
    }
}
