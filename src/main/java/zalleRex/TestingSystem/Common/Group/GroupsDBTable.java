/*
 * Database table for Group rows that also supplies the captions, the list form and the foreign-key
 * rule used for groups. getFKDependencies names Test as the single dependent class, with
 * FKDataBehaviour.DELETE and FKCurrentObjectBehaviuor.ACTIVE; how these are applied is left to the
 * base table. The two lookup methods scan the in-memory Data map one group at a time and stop at
 * the first match.
 */
package zalleRex.TestingSystem.Common.Group;

import Common.Database.Objects.DBObject;
import Common.Database.Tables.FKBehaviour;
import Common.Database.Tables.FKCurrentObjectBehaviuor;
import Common.Database.Tables.FKDataBehaviour;
import Common.Database.Tables.iDBTable;
import Common.Visual.DataSetControlForm;

import zalleRex.ProjectData.LanguageName;
import zalleRex.TestingSystem.Common.Group.UI.GroupsForm;
import zalleRex.TestingSystem.Common.Test.Test;

import java.util.LinkedHashMap;

import javax.swing.JPanel;

public class GroupsDBTable extends iDBTable<Group> {

    public GroupsDBTable()
    {
        super(Group.class);
    }

    @Override
    public String getSingleDescription() {
        return "группа тестов";
    }

    @Override
    public String getPluralDescription() {
        return "группы";
    }

    @Override
    public LinkedHashMap<Class<? extends DBObject>, FKBehaviour> getFKDependencies() {
        // A LinkedHashMap keeps the dependents in the order they are put.
        LinkedHashMap<Class<? extends DBObject>, FKBehaviour> res = new LinkedHashMap<>();

        res.put(Test.class, new FKBehaviour(FKDataBehaviour.DELETE, FKCurrentObjectBehaviuor.ACTIVE));

        return res;
    }

    @Override
    protected DataSetControlForm createUI(JPanel mountPanel) {
        return new GroupsForm(this, mountPanel);
    }

    /**
     * Compares descriptions regardless of case, author or language; e.g. "Loops" matches a stored
     * "loops".
     */
    public boolean containsGroupWithDescription(String description_in)
    {
        for (Group group : Data.values())
            if (group.description.equalsIgnoreCase(description_in))
                return true;

        return false;
    }

    /**
     * Returns the first group, in Data's iteration order, that has a fixed sender address, the
     * given language and a description equal to description_in regardless of case. Returns null
     * when no group qualifies.
     */
    public Group getGroupByDescription(LanguageName language_in, String description_in)
    {
        for (Group group : Data.values())
            if (group.sender_address.equals("publisher@mail.example") && group.language.equals(language_in) && group.description.equalsIgnoreCase(description_in))
            {
                return group;
            }

        return null;
    }
}
