/*
 * Table view of subscribers. The key, role and mailing columns are shown only to admin accounts,
 * and the name column only while a bug report is selected. The menu bar offers passes that save a
 * bug report's executor and recipients, plus add, edit and delete subscriber. getDialog supplies a
 * SubscriberDialog to the base form.
 */
package zalleRex.Repository.Subscribes.UI;

import Common.Database.Tables.DataSet;
import Common.Passes.PassCode_;
import Common.Visual.DataSetControlForm;
import Common.Visual.Menus.DataMenuBar;
import Common.Visual.Tables.ColumnInfo;
import Common.Visual.Windows.Dialog.DBObjectDialog;
import Common.Visual.Windows.Dialog.DialogFields;

import zalleRex.Global;
import zalleRex.GlobalData.Account.AccountRole;
import zalleRex.Passes.PassCode;
import zalleRex.Repository.Subscribes.Subscriber;

import javax.swing.JPanel;

public class SubsribersForm extends DataSetControlForm<Subscriber>
{
   public SubsribersForm(DataSet<?, Subscriber> dataSource_in, JPanel mountPanel_in)
   {
      super(dataSource_in, mountPanel_in);

   }


   /**
    * Replaces the default key column so that the subscriber's getPK value is hidden from any
    * account whose role is not Admin.
    */
   @Override
   protected ColumnInfo<Subscriber> createPKColumn()
   {
      return new ColumnInfo<Subscriber>(dataSource.getPKName())
      {

         @Override
         public Object getFieldAt(Subscriber object) { return object.getPK(); }

         @Override
         public boolean isVisible() { return Global.mainModule.getAccount().role.equals(AccountRole.Admin); }
      };
   }

   @Override
   protected void createColumns()
   {
      AddColumns(new ColumnInfo<Subscriber>("Имя")
      {
         @Override
         public Object getFieldAt(Subscriber object)
         {
            return object.name;
         }

         // Visibility depends on the bug reports selection, not on this table: when no bug report
         // is current, the name column is hidden.
         @Override
         public boolean isVisible()
         {
            return Global.componentsServer.db.bugReports.getUI().getCurrent() != null;
         }
      },
         new ColumnInfo<Subscriber>("Роль")
         {

            @Override
            public Object getFieldAt(Subscriber object)
            {
               return object.role.getDescription();
            }

            @Override
            public boolean isVisible() { return Global.mainModule.getAccount().role.equals(AccountRole.Admin); }
         },
         new ColumnInfo<Subscriber>("Рассылка")
         {
            @Override
            public Object getFieldAt(Subscriber object)
            {
               // A value of 0 shows выключена and any other value shows включена, for example the
               // 1 that SubscriberDialog stores when mailing is ticked.
               return object.mailOn == 0 ? "выключена" : "включена";
            }

            @Override
            public boolean isVisible() { return Global.mainModule.getAccount().role.equals(AccountRole.Admin); }
         }
      );
   }

   @Override
   public PassCode_ getDeletePassCode()
   {
      return PassCode.DeleteSubscriber;
   }

   @Override
   public DataMenuBar createMenuBar()
   {
      return new DataMenuBar
         (
            dataSource.getPluralDescription(),
            PassCode.SaveBugReportExecutor,
            PassCode.SaveBugReportRecipients,
            PassCode.AddSubscriber,
            PassCode.EditSubscriber,
            PassCode.DeleteSubscriber
         );
   }

   /**
    * A new SubscriberDialog instance is created on each call.
    */
   @Override
   protected DBObjectDialog<Subscriber, ? extends DialogFields> getDialog()
   {
      return new SubscriberDialog();
   }
}
