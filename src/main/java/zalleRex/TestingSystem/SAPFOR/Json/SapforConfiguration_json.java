/*
 * Copies the id, description, flags and checked pass codes of one SapforSettings object into plain
 * fields that Gson serializes through their @Expose marks. The no-argument constructor keeps the
 * defaults (id -1, empty strings, empty list) so the object can be filled when it is read back.
 */
package zalleRex.TestingSystem.SAPFOR.Json;

import zalleRex.Passes.PassCode;
import zalleRex.TestingSystem.SAPFOR.SapforSettings.SapforSettings;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;
import java.util.Vector;

public class SapforConfiguration_json implements Serializable
{
    @Expose
    public int id = -1;
    @Expose
    public String name = "";
    @Expose
    public String flags = "";
    @Expose
    public List<PassCode> codes = new Vector<>();

    public SapforConfiguration_json()
    {

    }

    public SapforConfiguration_json(SapforSettings sapforSettings)
    {
        id = sapforSettings.id;
        name = sapforSettings.description;
        flags = sapforSettings.flags;
        codes = sapforSettings.getCheckedCodes();
    }
}
