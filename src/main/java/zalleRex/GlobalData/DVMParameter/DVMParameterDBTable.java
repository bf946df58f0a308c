/*
 * Table of DVMParameter records that supplies Russian singular and plural labels and builds a
 * DVMParametersForm inside a given panel as its on-screen view.
 */
package zalleRex.GlobalData.DVMParameter;

import Common.Database.Tables.iDBTable;
import Common.Visual.DataSetControlForm;

import zalleRex.GlobalData.DVMParameter.UI.DVMParametersForm;

import javax.swing.JPanel;

//==================================================Z===========================//
public class DVMParameterDBTable extends iDBTable<DVMParameter> {
//==================================================Z===========================//
    //============================================================================//
    public DVMParameterDBTable(){
        // Passing the class object ties the generic base to DVMParameter at runtime.
        super(DVMParameter.class);
    }
    //============================================================================//
    @Override
    public String getSingleDescription(){    return "параметр DVM системы"; }
    /**
     * The form's menu bar reads this plural label through dataSource.getPluralDescription() as its
     * title.
     */
    @Override
    public String getPluralDescription(){    return "параметры DVM";        }
    @Override
    protected DataSetControlForm createUI(JPanel mountPanel) {
        // The form receives this table as its data source plus the mount panel, so its columns,
        // menu and dialog all work over this table's records.
        return new DVMParametersForm(this,mountPanel);
    }
}
//==================================================Z===========================//
