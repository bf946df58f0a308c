/*
 * Table view of SAPFOR profiles, with a description column and a creation date column. Its menu is
 * built from the save, apply and delete profile passes. The same delete pass is used for deleting
 * rows, and the edit dialog changes only the description.
 */
package zalleRex.GlobalData.SapforProfile.UI;

import Common.Database.Tables.DataSet;
import Common.Passes.PassCode_;
import Common.Visual.DataSetControlForm;
import Common.Visual.Menus.DataMenuBar;
import Common.Visual.Tables.ColumnInfo;
import Common.Visual.Tables.RendererDate;
import Common.Visual.Windows.Dialog.DBObjectDialog;

import zalleRex.GlobalData.SapforProfile.SapforProfile;
import zalleRex.Passes.PassCode;

import javax.swing.JPanel;

public class SapforProfilesForm extends DataSetControlForm<SapforProfile> {
    public SapforProfilesForm(DataSet<?, SapforProfile> dataSource_in, JPanel mountPanel_in) {
        super(dataSource_in, mountPanel_in);
    }

    @Override
    protected void createColumns() {
        AddColumns(
                new ColumnInfo<SapforProfile>("описание") {
                    @Override
                    public Object getFieldAt(SapforProfile object) {
                        return object.description;
                    }
                },
                new ColumnInfo<SapforProfile>("дата создания") {
                    @Override
                    public Object getFieldAt(SapforProfile object) {
                        // The raw millisecond value is passed on; RendererDate turns it into a
                        // date.
                        return object.creationDate;
                    }

                    @Override
                    public Class getRendererClass() {
                        return RendererDate.class;
                    }
                }
        );
    }

    @Override
    public DataMenuBar createMenuBar() {
        // The menu is titled with the table's plural name.
        return new DataMenuBar(dataSource.getPluralDescription(), PassCode.SaveProfile, PassCode.ApplyProfile,
                PassCode.DeleteProfile);
    }

    @Override
    public PassCode_ getDeletePassCode() {
        // The same pass as the menu's delete entry.
        return PassCode.DeleteProfile;
    }

    @Override
    protected DBObjectDialog getDialog() {
        return new SapforProfileDialog();
    }
}
