/*
 * Database record of subscriber rights, keyed by the email address that getPK returns.
 */
package zalleRex.Repository.SubscriberRights;

import Common.Database.Objects.DBObject;

public class SubscriberRights extends DBObject
{
   public String email;

   @Override
   public Object getPK()
   {
      return email;
   }
}
