/*
 * A configuration cache for SAPFOR configurations that adds getSettings, which maps the stored
 * settings ids to db.sapforSettings entries in JSON order and skips ids that map lacks.
 */
package zalleRex.ServerObjectsCache;

import zalleRex.Global;
import zalleRex.TestingSystem.Common.Configuration.Configuration;
import zalleRex.TestingSystem.Common.Settings.Json.SettingsJson;
import zalleRex.TestingSystem.SAPFOR.SapforSettings.SapforSettings;

import java.util.Vector;

public class SapforConfigurationCache extends ConfigurationCache {

    public SapforConfigurationCache(Configuration configuration) {
        super(configuration);
    }

    public Vector<SapforSettings> getSettings(){
        Vector<SapforSettings> res=new Vector<>();

        for(SettingsJson settingsJson:this.settingsJson.array)
            if(Global.testingServer.db.sapforSettings.containsKey(settingsJson.id))
                res.add(Global.testingServer.db.sapforSettings.get(settingsJson.id));

        return res;
    }
}
