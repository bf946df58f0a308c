/*
 * Reduced form of a Settings for Gson: only the exposed id and description are written, and the
 * flags are not.
 */
package zalleRex.TestingSystem.Common.Settings.Json;

import zalleRex.TestingSystem.Common.Settings.Settings;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * Settings reference as packed into a configuration: id and description only.
 */
public class SettingsJson implements Serializable {
    @Expose
    public int id;
    @Expose
    public String description;

    public SettingsJson() {
    }

    /**
     * Reads id and description once, so later edits to the Settings do not change this object.
     */
    public SettingsJson(Settings settings) {
        id = settings.id;
        description = settings.description;
    }
}
