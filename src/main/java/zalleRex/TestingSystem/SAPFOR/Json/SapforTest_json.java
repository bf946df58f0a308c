/*
 * Holds the exposed id, description and group description of one test. The Test constructor looks
 * up the group description by group_id in the testing server's group table.
 */
package zalleRex.TestingSystem.SAPFOR.Json;

import zalleRex.Global;
import zalleRex.TestingSystem.Common.Test.Test;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class SapforTest_json implements Serializable
{
    @Expose
    public int id;
    @Expose
    public String description = "";
    @Expose
    public String group_description = "";

    public SapforTest_json() { }

    public SapforTest_json(Test test)
    {
        id = test.id;
        description = test.description;
        group_description = Global.testingServer.db.groups.get(test.group_id).description;
    }
}
