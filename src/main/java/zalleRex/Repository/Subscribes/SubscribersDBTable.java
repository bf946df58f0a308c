package zalleRex.Repository.Subscribes;

import Common.Database.Tables.DBTable;
import Common.Visual.DataSetControlForm;

import zalleRex.Repository.Subscribes.UI.SubsribersForm;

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

    @Override
    protected DataSetControlForm createUI(JPanel mountPanel) {
        return new SubsribersForm(this, mountPanel);
    }
}
