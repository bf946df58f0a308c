/*
 * Table of SAPFOR profiles. Its form lists them and offers the save, apply and delete passes. The
 * dependency below makes deleting a profile delete its settings rows too, so no orphaned settings
 * are left behind.
 */
package zalleRex.GlobalData.SapforProfile;

import Common.Database.Objects.DBObject;
import Common.Database.Tables.FKBehaviour;
import Common.Database.Tables.FKCurrentObjectBehaviuor;
import Common.Database.Tables.FKDataBehaviour;
import Common.Database.Tables.iDBTable;
import Common.Visual.DataSetControlForm;

import zalleRex.GlobalData.SapforProfile.UI.SapforProfilesForm;
import zalleRex.GlobalData.SapforProfileSetting.SapforProfileSetting;

import java.util.LinkedHashMap;

import javax.swing.JPanel;

public class SapforProfilesDBTable extends iDBTable<SapforProfile> {
    public SapforProfilesDBTable() {
        super(SapforProfile.class);
    }

    @Override
    public String getSingleDescription() {
        return "профиль";
    }

    @Override
    public String getPluralDescription() {
        return "профили";
    }

    @Override
    protected DataSetControlForm createUI(JPanel mountPanel) {
        return new SapforProfilesForm(this, mountPanel);
    }

    /**
     * The settings form shows the current profile's settings; they go with the profile.
     */
    @Override
    public LinkedHashMap<Class<? extends DBObject>, FKBehaviour> getFKDependencies() {
        LinkedHashMap<Class<? extends DBObject>, FKBehaviour> res = new LinkedHashMap<>();
        // Settings are linked through sapforprofile_id and are deleted along with their profile.
        res.put(SapforProfileSetting.class, new FKBehaviour(FKDataBehaviour.DELETE, FKCurrentObjectBehaviuor.ACTIVE));
        return res;
    }
}
