/*
 * Holds a saved set of SAPFOR settings: its description, which is also its dialog name, and its
 * creation time.
 */
package zalleRex.GlobalData.SapforProfile;

import Common.Database.Objects.iDBObject;

/**
 * A named snapshot of the SAPFOR option settings.
 */
public class SapforProfile extends iDBObject {
    public String description = "";
    /**
     * Epoch milliseconds.
     */
    public long creationDate = 0;

    public SapforProfile() {
    }

    @Override
    public String getDialogName() {
        return description;
    }
}
