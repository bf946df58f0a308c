/*
 * A pass with a search icon and no button text that asks for confirmation; its body and showDone
 * are empty overrides, so it does no work of its own.
 */
package zalleRex.Passes.All;

import Common.Passes.Pass;

import java.util.Vector;

public class ExtractRecipients extends Pass
{
    Vector<String> new_recipients = new Vector<>();
    
    @Override
    public boolean needsConfirmations() 
    {
        return true;
    }

    @Override
    public String getIconPath() 
    {
        return "/Common/icons/Search.png";
    }

    @Override
    public String getButtonText()
    {
        return "";
    }

    @Override
    protected void body() throws Exception 
    {

    }
    
    @Override
    protected void showDone() throws Exception
    {
    }
}
