/*
 * Groups the tests and SAPFOR configuration entries of one testing run for JSON. The constructor
 * turns each Test into a SapforTest_json, in the map's iteration order. It expands each
 * SapforConfiguration into one entry per settings object that its cache returns, and id stays -1
 * until the owner assigns it.
 */
package zalleRex.TestingSystem.SAPFOR.Json;

import zalleRex.ServerObjectsCache.SapforConfigurationCache;
import zalleRex.ServerObjectsCache.VisualCaches;
import zalleRex.TestingSystem.Common.Test.Test;
import zalleRex.TestingSystem.SAPFOR.SapforConfiguration.SapforConfiguration;
import zalleRex.TestingSystem.SAPFOR.SapforSettings.SapforSettings;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Vector;

public class SapforTestingSet_json implements Serializable
{
    @Expose
    public int id = -1;
    @Expose
    public List<SapforTest_json> tests = new Vector<>();
    @Expose
    public List<SapforConfiguration_json> configurations = new Vector<>();

    public SapforTestingSet_json() { }

    public SapforTestingSet_json(LinkedHashMap<String, Test> testInfos, Vector<SapforConfiguration> sapforConfigureations)
    {
        for (Test test : testInfos.values())
            tests.add(new SapforTest_json(test));
        for (SapforConfiguration configuration : sapforConfigureations)
        {
            // The cast throws ClassCastException if the cache returned for a configuration is of
            // another type.
            SapforConfigurationCache cache = (SapforConfigurationCache)VisualCaches.GetCache(configuration);
            for (SapforSettings settings : cache.getSettings())
                configurations.add(new SapforConfiguration_json(settings));
        }
    }
}
