/*
 * Table of subscriber workspaces that supplies singular and plural captions, finds a workspace by
 * email, machine URL and login, and builds a SubscriberWorkspacesForm when the base table asks for
 * its UI.
 */
package zalleRex.Repository.SubscriberWorkspace;

import Common.Database.Tables.iDBTable;
import Common.Visual.DataSetControlForm;

import zalleRex.Repository.SubscriberWorkspace.UI.SubscriberWorkspacesForm;

import javax.swing.JPanel;

public class SubscriberWorkspaceDBTable extends iDBTable<SubscriberWorkspace>
{
   public SubscriberWorkspaceDBTable()
   {
      super(SubscriberWorkspace.class);
   }

   @Override
   public String getSingleDescription()
   {
      return "рабочая папка";
   }

   @Override
   public String getPluralDescription()
   {
      return "рабочие папки";
   }


   /**
    * Scans every stored workspace and returns the first match in iteration order, or null if there
    * is none. equals is called on the stored fields, so a null argument never matches.
    */
   public SubscriberWorkspace findWorkspace(String email, String machineURL, String login)
   {
      return Data.values().stream().filter(x -> x.email.equals(email) &&  x.URL.equals(machineURL) && x.login.equals(login)).findFirst().orElse(null);
   }

   @Override
   protected DataSetControlForm createUI(JPanel mountPanel)
   {
      return new SubscriberWorkspacesForm(this, mountPanel);
   }
}
