/*
 * Swing table view of subscriber workspaces, showing URL, user and folder columns with no key
 * column and no check boxes. Deletion uses the DeleteSubscriberWorkspace pass, both as the delete
 * code and as the only entry on the menu bar. Rows are filtered against the subscriber currently
 * selected in the components server's subscribers UI, so the contents follow that selection.
 */
package zalleRex.Repository.SubscriberWorkspace.UI;

import Common.Database.Tables.DataSet;
import Common.Passes.PassCode_;
import Common.Visual.DataSetControlForm;
import Common.Visual.Menus.DataMenuBar;
import Common.Visual.Tables.ColumnInfo;

import zalleRex.Global;
import zalleRex.Passes.PassCode;
import zalleRex.Repository.SubscriberWorkspace.SubscriberWorkspace;
import zalleRex.Repository.Subscribes.Subscriber;

import javax.swing.JPanel;

public class SubscriberWorkspacesForm extends DataSetControlForm<SubscriberWorkspace>
{
   public SubscriberWorkspacesForm(DataSet<?, SubscriberWorkspace> dataSource_in, JPanel mountPanel_in)
   {
      super(dataSource_in, mountPanel_in);

   }

   @Override
   protected boolean isPKVisible()
   {
      return false;
   }

   @Override
   protected boolean hasCheckBox()
   {
      return false;
   }

   @Override
   protected void createColumns()
   {
      AddColumns(new ColumnInfo<SubscriberWorkspace>("URL")
                    {
                       @Override
                       public Object getFieldAt(SubscriberWorkspace object)
                       {
                          return object.URL;
                       }
                    },
                 new ColumnInfo<SubscriberWorkspace>("пользователь")
                    {
                       @Override
                       public Object getFieldAt(SubscriberWorkspace object)
                       {
                          return object.login;
                       }
                    },
                 new ColumnInfo<SubscriberWorkspace>("папка")
                    {
                       @Override
                       public Object getFieldAt(SubscriberWorkspace object)
                       {
                          return object.path;
                       }
                    });
   }

   @Override
   public PassCode_ getDeletePassCode()
   {
      return PassCode.DeleteSubscriberWorkspace;
   }

   @Override
   public DataMenuBar createMenuBar()
   {
      return new DataMenuBar(dataSource.getPluralDescription(), PassCode.DeleteSubscriberWorkspace);
   }

   /**
    * A row shows only when the base filter passes, a subscriber is selected, the row's email
    * equals that subscriber's address, and the logged-in account is an admin or is that same
    * subscriber. Example: a non-admin account a@x that is viewing subscriber b@x sees no rows, not
    * even b@x's own workspaces.
    */
   @Override
   public boolean isObjectVisible(SubscriberWorkspace object)
   {
      // getCurrent returns null when no subscriber is selected, and the null check below then
      // hides every row.
      Subscriber subscriber = Global.componentsServer.db.subscribers.getUI().getCurrent();
      return super.isObjectVisible(object) &&
             (subscriber != null) &&
             (subscriber.address.equals(object.email)) &&
             (Global.mainModule.getAccount().isAdmin() || Global.mainModule.getAccount().email.equals(subscriber.address));
   }

}
