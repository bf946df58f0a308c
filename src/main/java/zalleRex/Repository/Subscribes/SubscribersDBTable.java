/*
 * Table of subscribers keyed by address string. It gives Russian singular and plural names for the
 * interface, declares subscriber workspaces as its only dependent table, and shows its rows in a
 * SubsribersForm mounted into the panel it is given.
 */
package zalleRex.Repository.Subscribes;

import Common.Database.Objects.DBObject;
import Common.Database.Tables.DBTable;
import Common.Database.Tables.FKBehaviour;
import Common.Database.Tables.FKCurrentObjectBehaviuor;
import Common.Database.Tables.FKDataBehaviour;
import Common.Visual.DataSetControlForm;

import zalleRex.Repository.SubscriberWorkspace.SubscriberWorkspace;
import zalleRex.Repository.Subscribes.UI.SubsribersForm;

import java.util.LinkedHashMap;

import javax.swing.JPanel;

public class SubscribersDBTable extends DBTable<String, Subscriber> {
    public SubscribersDBTable() {
        super(String.class, Subscriber.class);
    }

    @Override
    public String getSingleDescription() {
        return "подписчик";
    }

    @Override
    public String getPluralDescription() {
        return "подписчики";
    }

    /**
     * The workspaces shown are those of the current subscriber.
     */
    @Override
    public LinkedHashMap<Class<? extends DBObject>, FKBehaviour> getFKDependencies() {
        LinkedHashMap<Class<? extends DBObject>, FKBehaviour> res = new LinkedHashMap<>();
        // Subscriber workspaces are the only dependent class listed, so no other table reacts to
        // subscriber changes through this map.
        res.put(SubscriberWorkspace.class, new FKBehaviour(FKDataBehaviour.NONE, FKCurrentObjectBehaviuor.ACTIVE));
        return res;
    }

    @Override
    protected DataSetControlForm createUI(JPanel mountPanel) {
        // A new form is made on each call, mounted into the given panel.
        return new SubsribersForm(this, mountPanel);
    }
}
