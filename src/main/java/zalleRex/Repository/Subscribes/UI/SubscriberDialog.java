/*
 * Edit dialog for a Subscriber, 450 by 250 pixels by default. fillFields copies the record's name,
 * address, mail flag and role into the form. validateFields writes error lines to Log, and
 * ProcessResult copies the form values back into Result. SetEditLimits makes the address
 * read-only, which also turns off the duplicate-address check.
 */
package zalleRex.Repository.Subscribes.UI;

import Common.Utils.Utils_;
import Common.Visual.UI;
import Common.Visual.Windows.Dialog.DBObjectDialog;

import zalleRex.Global;
import zalleRex.GlobalData.Account.AccountRole;
import zalleRex.Repository.Subscribes.Subscriber;

public class SubscriberDialog extends DBObjectDialog<Subscriber, SubscriberFields>
{
   public SubscriberDialog()
   {
      super(SubscriberFields.class);
   }


   @Override
   public int getDefaultHeight()
   {
      return 250;
   }

   @Override
   public int getDefaultWidth()
   {
      return 450;
   }


   @Override
   public void validateFields()
   {
      if(fields.tfName.getText().isEmpty())
         Log.Writeln("Имя учётной записи не может быть пустым");
      Utils_.validateEmail(fields.tfAddress.getText(), Log);
      if(fields.tfAddress.getText().isEmpty())
         Log.Writeln_("Адрес электронной почты не может быть пустым");
      // The duplicate check runs only when the title is not Регистрация and the address is
      // editable, so editing an existing subscriber never flags its own key.
      if(!title_text.equals("Регистрация") && fields.tfAddress.isEditable() && Global.componentsServer.db.subscribers.Data.containsKey(fields.tfAddress.getText()))
         Log.Writeln_("Адрес электронной почты " + Utils_.Brackets(fields.tfAddress.getText()) + " уже есть в списке.");
   }

   @Override
   public void fillFields()
   {
      fields.tfName.setText(Result.name);
      fields.tfAddress.setText(Result.address);
      // mailOn is kept as an int: any nonzero value ticks the box, and ProcessResult writes it
      // back as exactly 1 or 0.
      fields.cbMail.setSelected(Result.mailOn != 0);
      UI.TrySelect(fields.cbRole, Result.role);

   }

   @Override
   public void SetEditLimits()
   {
      fields.tfAddress.setEditable(false);
   }

   private AccountRole getSelectedRole()
   {
      // The cast needs every item in cbRole to be an AccountRole.
      return (AccountRole)fields.cbRole.getSelectedItem();
   }


   @Override
   public void ProcessResult()
   {
      Result.name = fields.tfName.getText();
      Result.address = fields.tfAddress.getText();
      Result.mailOn = fields.cbMail.isSelected() ? 1 : 0;
      Result.role = getSelectedRole();
   }

}
