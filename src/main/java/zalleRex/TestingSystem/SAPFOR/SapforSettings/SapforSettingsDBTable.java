/*
 * Database table of SapforSettings. It names them for the UI, builds SapforSettingsForm and
 * declares SapforSettingsCommand as its one dependent table.
 */
package zalleRex.TestingSystem.SAPFOR.SapforSettings;

import Common.Database.Objects.DBObject;
import Common.Database.Tables.FKBehaviour;
import Common.Database.Tables.FKCurrentObjectBehaviuor;
import Common.Database.Tables.FKDataBehaviour;
import Common.Database.Tables.iDBTable;
import Common.Visual.DataSetControlForm;

import zalleRex.TestingSystem.SAPFOR.SapforSettings.UI.SapforSettingsForm;
import zalleRex.TestingSystem.SAPFOR.SapforSettingsCommand.SapforSettingsCommand;

import java.util.LinkedHashMap;

import javax.swing.JPanel;

public class SapforSettingsDBTable extends iDBTable<SapforSettings> {

    public SapforSettingsDBTable() {
        super(SapforSettings.class);
    }

    @Override
    public String getSingleDescription() {
        return "параметры SAPFOR";
    }

    @Override
    public String getPluralDescription() {
        // The singular and plural descriptions are the same text.
        return "параметры SAPFOR";
    }

    @Override
    protected DataSetControlForm createUI(JPanel mountPanel) {
        return new SapforSettingsForm(this, mountPanel);
    }

    /**
     * The commands belong to their settings (deleted with them) and are redrawn when the current
     * settings change.
     */
    @Override
    public LinkedHashMap<Class<? extends DBObject>, FKBehaviour> getFKDependencies() {
        // A LinkedHashMap keeps dependencies in insertion order; with a single entry, that order
        // plays no part here.
        LinkedHashMap<Class<? extends DBObject>, FKBehaviour> res = new LinkedHashMap<>();
        // The map is keyed by the class of the dependent rows, not by a table object.
        res.put(SapforSettingsCommand.class, new FKBehaviour(FKDataBehaviour.DELETE, FKCurrentObjectBehaviuor.ACTIVE));
        return res;
    }
}
