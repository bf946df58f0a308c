/*
 * Table view of DVMParameter records with name and value columns and no check boxes. Its menu bar
 * is titled with the data source's plural label and carries add, edit and delete pass codes.
 * getDialog returns a fresh DVMParameterDialog on every call.
 */
package zalleRex.GlobalData.DVMParameter.UI;

import Common.Database.Tables.DataSet;
import Common.Passes.PassCode_;
import Common.Visual.DataSetControlForm;
import Common.Visual.Menus.DataMenuBar;
import Common.Visual.Tables.ColumnInfo;
import Common.Visual.Windows.Dialog.DBObjectDialog;
import Common.Visual.Windows.Dialog.DialogFields;

import zalleRex.GlobalData.DVMParameter.DVMParameter;
import zalleRex.Passes.PassCode;

import javax.swing.JPanel;

//==================================================Z===========================//
public class DVMParametersForm extends DataSetControlForm<DVMParameter> {
//==================================================Z===========================//
    //============================================================================//
    public DVMParametersForm(DataSet<?, DVMParameter> dataSource_in, JPanel mountPanel_in) { super(dataSource_in, mountPanel_in); }
    //============================================================================//
    @Override protected void createColumns() { AddColumns(
            new ColumnInfo<DVMParameter>("имя"   ) { @Override public Object getFieldAt(DVMParameter object) { return object.name;  } },
            new ColumnInfo<DVMParameter>("значение") { @Override public Object getFieldAt(DVMParameter object) { return object.value; } }
    );}
    /**
     * Rows get no check-box column.
     */
    @Override protected boolean hasCheckBox() { return false;   }
    /**
     * This returns the same delete code that is given to the menu bar below.
     */
    @Override public PassCode_ getDeletePassCode(){ return PassCode.DeleteDVMParameter;  }
    //============================================================================//
    @Override public DataMenuBar createMenuBar() { return new DataMenuBar(
            dataSource.getPluralDescription(),
            PassCode.AddDVMParameter,
            PassCode.EditDVMParameter,
            PassCode.DeleteDVMParameter
    );}
    /**
     * A new dialog is built on each call, so no field state carries over from an earlier use.
     */
    @Override protected DBObjectDialog<DVMParameter,?extends DialogFields> getDialog() { return new DVMParameterDialog(); }
}
//==================================================Z===========================//
