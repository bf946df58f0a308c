/*
 * Wraps a list of ConfigurationJson summaries, one per configuration, in the order given. The
 * no-argument constructor starts with an empty list for deserialization.
 */
package zalleRex.TestingSystem.Common.Configuration.Json;

import zalleRex.TestingSystem.Common.Configuration.Configuration;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;
import java.util.Vector;

public class ConfigurationsJson implements Serializable {
    @Expose
    public List<ConfigurationJson> array = new Vector<ConfigurationJson>();

    public ConfigurationsJson(){}

    public ConfigurationsJson(Vector<? extends Configuration> configurations)
    {
        array = new Vector<ConfigurationJson>();

        for (Configuration configuration : configurations)
            array.add(new ConfigurationJson(configuration));
    }
}
