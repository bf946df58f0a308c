/*
 * Database record tying a subscriber email, machine URL and login to a folder path.
 */
package zalleRex.Repository.SubscriberWorkspace;

import Common.Database.Objects.iDBObject;

public class SubscriberWorkspace extends iDBObject
{
   public String email;
   public String URL;
   public String login;
   public String path;
}
