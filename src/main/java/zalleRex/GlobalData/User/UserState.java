/*
 * User setup states used as a display status. Only ready_to_work gets the GoodState font, and both
 * initial and ready return the same not-initialised description.
 */
package zalleRex.GlobalData.User;

import Common.Visual.Fonts.VisualiserFonts;
import Common.Visual.StatusEnum;

public enum UserState implements StatusEnum
{
    initial,    //не проинициализирован
    ready ,      //проинициализирован, но не готов к работе
    ready_to_work; //проинициализирован и готов к работе
    @Override
    public VisualiserFonts getFont() { return this==ready_to_work ? VisualiserFonts.GoodState : StatusEnum.super.getFont(); }

    public String getDescription()
    {
        switch (this)
        {
            case initial:
            case ready: return "не проинициализирован";
            case ready_to_work: return "готов к работе";
        }
        return StatusEnum.super.getDescription();
    }
}
