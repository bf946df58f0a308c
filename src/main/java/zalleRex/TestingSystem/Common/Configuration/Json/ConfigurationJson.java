/*
 * Carries only the id and description of a Configuration as Gson-exposed fields. The empty
 * constructor lets instances be created when reading JSON.
 */
package zalleRex.TestingSystem.Common.Configuration.Json;

import zalleRex.TestingSystem.Common.Configuration.Configuration;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class ConfigurationJson implements Serializable {
    @Expose
    public int id;
    @Expose
    public String description;

    public ConfigurationJson(Configuration configuration)
    {
        id = configuration.id;
        description = configuration.description;
    }

    public ConfigurationJson()
    {

    }
}
