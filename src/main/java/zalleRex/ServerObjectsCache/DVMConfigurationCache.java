/*
 * A configuration cache for DVM configurations that adds getSettings, which maps the stored
 * settings ids to db.dvmSettings entries in JSON order and skips ids that map lacks.
 */
package zalleRex.ServerObjectsCache;

import zalleRex.Global;
import zalleRex.TestingSystem.Common.Configuration.Configuration;
import zalleRex.TestingSystem.Common.Settings.Json.SettingsJson;
import zalleRex.TestingSystem.DVM.DVMSettings.DVMSettings;

import java.util.Vector;

public class DVMConfigurationCache extends ConfigurationCache {

    public DVMConfigurationCache(Configuration configuration) {
        super(configuration);
    }

    public Vector<DVMSettings> getSettings(){
        Vector<DVMSettings> res=new Vector<>();

        // Uses the inherited settingsJson field, which is never null after the parent constructor.
        for(SettingsJson settingsJson:this.settingsJson.array)
            if(Global.testingServer.db.dvmSettings.containsKey(settingsJson.id))
                res.add(Global.testingServer.db.dvmSettings.get(settingsJson.id));

        return res;
    }
}
