/*
 * Table-cell editor for an option's parameter value. It works only when hasParameter() is true. It
 * then preselects the current value and opens a combo dialog over parameterVariants, storing the
 * result only on confirm. Options without a parameter just show "нет", and no dialog opens.
 */
package zalleRex.GlobalData.CompilerOption.UI;

import Common.MainModule_;
import Common.Visual.Fonts.VisualiserFonts;
import Common.Visual.Tables.EditorDBObject;
import Common.Visual.UI;
import Common.Visual.Windows.Dialog.Text.ComboTextDialog;

import zalleRex.GlobalData.CompilerOption.CompilerOption;

import javax.swing.JComboBox;

public class CompilerOptionParameterValueEditor extends EditorDBObject<CompilerOption>
{
    @Override
    public void Action()
    {
        if(value.hasParameter())
        {
            setFont(MainModule_.instance.getUI().getTheme().Fonts.get(VisualiserFonts.Hyperlink));
            setText(value.parameterValue.isEmpty() ? "не задано" : value.parameterValue);

            // A plain dialog with no validation hook, so any chosen or typed text is accepted.
            ComboTextDialog dialog = new ComboTextDialog();
            if(!value.parameterValue.isEmpty())
            {
                UI.TrySelect(((JComboBox)dialog.fields),value.parameterValue);
            }

            // Free typing is allowed only when parameterVariants is empty.
            dialog.fields.setEditable(value.parameterVariants.isEmpty());
            if(dialog.ShowDialog("Изменить значение опции "+value.name,value.parameterVariants))
            {
                value.parameterValue = dialog.Result;
                setText(value.parameterValue.isEmpty() ? "не задано" : value.parameterValue);
            }
        }
        else
        {
            setFont(MainModule_.instance.getUI().getTheme().Fonts.get(VisualiserFonts.UnknownState));
            setText("нет");
        }
    }

    @Override
    public Object getCellEditorValue()
    {
        // Returns parameterValue even for options without a parameter, in which case it is left
        // unchanged.
        return value.parameterValue;
    }
}
