/*
 * List wrapper that Configuration serializes into packedGroupsJson. The vector constructor
 * converts each Group to a GroupJson in order.
 */
package zalleRex.TestingSystem.Common.Group.Json;

import zalleRex.TestingSystem.Common.Group.Group;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;
import java.util.Vector;

public class GroupsJson implements Serializable {
    @Expose
    public List<GroupJson> array = new Vector<GroupJson>();

    public GroupsJson()
    {
    }

    public GroupsJson(Vector<Group> groups)
    {
        array = new Vector<GroupJson>();

        for (Group group : groups)
            array.add(new GroupJson(group));
    }
}
