/*
 * Sends a copy of an email message to each of its addresses through the server. The message
 * arrives as the first start parameter. The server action first collects the local parts of the
 * addresses that belong to subscribers with mail turned on. It puts them in a recipients line
 * ahead of the original text, then issues one Email command per address, each carrying that shared
 * text, subject and attachments.
 */
package zalleRex.Passes.All;

import zalleRex.Passes.Server.ComponentsRepositoryPass;
import zalleRex.Repository.EmailMessage;
import zalleRex.Repository.Server.ServerCode;
import zalleRex.Repository.Server.ServerExchangeUnit_2021;
import zalleRex.Repository.Subscribes.Subscriber;

import java.util.Vector;

public class Email extends ComponentsRepositoryPass<EmailMessage> {

    @Override
    protected boolean canStart(Object ... params) throws Exception
    {
        target = (EmailMessage)params[0];
        return true;
    }
    
    @Override
    protected int getTimeout() 
    {
        return 0;
    }
    
    @Override
    protected void ServerAction() throws Exception 
    {
        Vector<String> targetsNames = new Vector<>();
        // Inside this loop, target is the address string and shadows the message field; for
        // example, "ivan@host" yields "ivan" for the recipients line.
        for(String target : target.targets)
        {
            if(server.db.subscribers.containsKey(target))
            {
                Subscriber subscriber = server.db.subscribers.get(target);
                if(subscriber.mailOn!=0)
                {
                    String[] data = target.split("@");
                    if(data.length>0)
                    {
                        targetsNames.add(data[0]);
                    }
                }
            }
        }
        String text =  "Адресаты: "+String.join(", ", targetsNames)+"\n" +
                        target.text;

        // Every address gets its own copy, whether or not it belongs to a subscriber with mail on.
        for( String recipient : target.targets)
        {
            EmailMessage part = new EmailMessage();
            part.subject = target.subject;
            part.text = text;
            part.targets.add(recipient);
            part.files.putAll(target.files);            
        
            Command(new ServerExchangeUnit_2021(ServerCode.Email, "", part));
        }
    }
}
