/*
 * Renders an option's parameter-value cell in hyperlink font, using "не задано" for an empty
 * value. Options without a parameter show "нет" in the unknown-state font. A null cell value
 * leaves the cell as it is.
 */
package zalleRex.GlobalData.CompilerOption.UI;

import Common.MainModule_;
import Common.Visual.Fonts.VisualiserFonts;
import Common.Visual.Tables.RendererDBObject;

import zalleRex.GlobalData.CompilerOption.CompilerOption;

public class CompilerOptionParameterValueRenderer extends RendererDBObject
{
    @Override
    public void Display()
    {
        if(value != null)
        {
            CompilerOption option = (CompilerOption)value;
            if(option.hasParameter())
            {
                setFont(MainModule_.instance.getUI().getTheme().Fonts.get(VisualiserFonts.Hyperlink));
                setText(option.parameterValue.isEmpty() ? "не задано" : option.parameterValue);
            }
            else
            {
                setFont(MainModule_.instance.getUI().getTheme().Fonts.get(VisualiserFonts.UnknownState));
                setText("нет");
            }
        }
    }
}
