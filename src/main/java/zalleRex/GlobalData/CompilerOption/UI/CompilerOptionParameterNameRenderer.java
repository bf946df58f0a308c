/*
 * Renders an option's parameter-name cell. For an option with a parameter, it shows parameterName
 * in the plain tree font. Otherwise it shows "нет" in the unknown-state font. Nothing is set when
 * the cell value is null.
 */
package zalleRex.GlobalData.CompilerOption.UI;

import Common.MainModule_;
import Common.Visual.Fonts.VisualiserFonts;
import Common.Visual.Tables.RendererDBObject;

import zalleRex.GlobalData.CompilerOption.CompilerOption;

public class CompilerOptionParameterNameRenderer extends RendererDBObject
{
    @Override
    public void Display()
    {
        if(value != null)
        {
            CompilerOption option = (CompilerOption)value;
            if(option.hasParameter())
            {
                setFont(MainModule_.instance.getUI().getTheme().Fonts.get(VisualiserFonts.TreePlain));
                // The text comes from parameterName alone, so the separator that the form's
                // getFieldAt adds is not shown here.
                setText(option.parameterName);
            }
            else
            {
                setFont(MainModule_.instance.getUI().getTheme().Fonts.get(VisualiserFonts.UnknownState));
                setText("нет");
            }
        }
    }
}
