/*
 * An environment variable row tied to a machine and a run configuration by their ids, both -1
 * until a dialog sets them.
 */
package zalleRex.GlobalData.EnvironmentValue;

import Common.Database.Objects.iDBObject;

import com.sun.org.glassfish.gmbal.Description;

/**
 * An environment variable set for a run configuration.
 */
public class EnvironmentValue extends iDBObject {
    @Description("DEFAULT -1")
    public int machine_id = -1;
    @Description("DEFAULT -1")
    public int run_configuration_id = -1;
    public String name = "";
    public String value = "";

    public EnvironmentValue() {
    }

    /**
     * Dialogs and lists name the row by the variable's name.
     */
    @Override
    public String getDialogName() {
        return name;
    }
}
