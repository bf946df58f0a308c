/*
 * A table of settings commands that supplies its Russian labels, builds the list form on a given
 * mount panel, and gathers the pass codes that belong to one settings entry.
 */
package zalleRex.TestingSystem.SAPFOR.SapforSettingsCommand;

import Common.Database.Tables.iDBTable;
import Common.Visual.DataSetControlForm;

import zalleRex.Passes.PassCode;
import zalleRex.TestingSystem.SAPFOR.SapforSettings.SapforSettings;
import zalleRex.TestingSystem.SAPFOR.SapforSettingsCommand.UI.SapforSettingsCommandsForm;

import java.util.Vector;

import javax.swing.JPanel;

public class SapforSettingsCommandsDBTable extends iDBTable<SapforSettingsCommand> {

    public SapforSettingsCommandsDBTable() {
        super(SapforSettingsCommand.class);
    }

    @Override
    public String getSingleDescription() {
        return "команда";
    }

    @Override
    public String getPluralDescription() {
        return "команды";
    }

    @Override
    protected DataSetControlForm createUI(JPanel mountPanel) {
        return new SapforSettingsCommandsForm(this, mountPanel);
    }

    /**
     * Scans every stored command and keeps the pass of each whose sapforsettings_id equals the
     * entry's id, in Data's iteration order. An entry with no commands gives an empty vector, and
     * repeated pass codes are all kept.
     */
    public Vector<PassCode> getCodes(SapforSettings sapforSettings) {
        Vector<PassCode> res = new Vector<>();
        for (SapforSettingsCommand command : Data.values()) {
            if (command.sapforsettings_id == sapforSettings.id) {
                res.add(command.passCode);
            }
        }
        return res;
    }


}
