/*
 * Parses a TestingPackage's packed configurations JSON and collects each configuration's
 * description once in the constructor. An empty packed string gives an empty list.
 * getConfigurationsDescriptions returns the field itself, so a caller that changes the Vector
 * changes the cached list.
 */
package zalleRex.ServerObjectsCache;

import Common.Utils.Utils_;

import zalleRex.TestingSystem.Common.Configuration.Json.ConfigurationJson;
import zalleRex.TestingSystem.Common.Configuration.Json.ConfigurationsJson;
import zalleRex.TestingSystem.Common.TestingPackage.TestingPackage;

import java.util.Vector;

public class PackageCache extends VisualCache {

    public ConfigurationsJson configurationsJson = null;
    public Vector<String> configurationsDescriptions = null;

    public PackageCache(TestingPackage testingPackage) {

        if (testingPackage.packedConfigurationsJson.isEmpty())
            configurationsJson = new ConfigurationsJson();
        else
            configurationsJson = Utils_.gson.fromJson(testingPackage.packedConfigurationsJson, ConfigurationsJson.class);

        configurationsDescriptions = new Vector<>();
        for (ConfigurationJson configurationJson : configurationsJson.array)
            configurationsDescriptions.add(configurationJson.description);

    }

    public Vector<String> getConfigurationsDescriptions(){
        return configurationsDescriptions;
    }

}
