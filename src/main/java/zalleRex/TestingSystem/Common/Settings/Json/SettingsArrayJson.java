/*
 * Wraps a list of SettingsJson so that a Vector of Settings can be serialized by Gson as one
 * object with a single exposed array field.
 */
package zalleRex.TestingSystem.Common.Settings.Json;

import zalleRex.TestingSystem.Common.Settings.Settings;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;
import java.util.Vector;

/**
 * JSON list wrapper for settings, as packed into a configuration.
 */
public class SettingsArrayJson implements Serializable {
    @Expose
    public List<SettingsJson> array = new Vector<>();

    public SettingsArrayJson() {
    }

    /**
     * One SettingsJson per settings, in vector order.
     */
    public SettingsArrayJson(Vector<Settings> settings) {
        // Starts from a fresh vector, so the result holds exactly the given settings in order,
        // each reduced to its id and description.
        array = new Vector<>();
        for (Settings s : settings)
            array.add(new SettingsJson(s));
    }
}
