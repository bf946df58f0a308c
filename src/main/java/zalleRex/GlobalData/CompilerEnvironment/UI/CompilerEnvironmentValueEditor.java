/*
 * Table-cell editor for a compiler environment's value. It shows the current value, or "не задано"
 * when empty. It then opens a combo dialog that lists valueVariants and runs
 * CompilerEnvironment.validate on the selected item during field validation. The value is stored
 * only when the dialog is confirmed.
 */
package zalleRex.GlobalData.CompilerEnvironment.UI;

import Common.MainModule_;
import Common.Visual.Fonts.VisualiserFonts;
import Common.Visual.Tables.EditorDBObject;
import Common.Visual.UI;
import Common.Visual.Windows.Dialog.Text.ComboTextDialog;

import zalleRex.GlobalData.CompilerEnvironment.CompilerEnvironment;

import javax.swing.JComboBox;

public class CompilerEnvironmentValueEditor  extends EditorDBObject<CompilerEnvironment>
{
    @Override
    public void Action()
    {
        setFont(MainModule_.instance.getUI().getTheme().Fonts.get(VisualiserFonts.Hyperlink));
        setText(value.value.isEmpty() ? "не задано" : value.value);

        ComboTextDialog dialog = new ComboTextDialog(){

            @Override
            public void validateFields()
            {
                super.validateFields();
                // Nothing is selected while the combo is empty, so validation is skipped then.
                if(fields.getSelectedItem() != null)
                {
                    // The qualified this reaches the edited environment from inside the anonymous
                    // dialog, and messages go to the dialog's Log.
                    CompilerEnvironmentValueEditor.this.value.validate(Log,fields.getSelectedItem().toString());
                }
            }
        };

        // Free typing is allowed only when there is no fixed list of variants.
        dialog.fields.setEditable(value.valueVariants.isEmpty());
        if(!value.value.isEmpty())
        {
            UI.TrySelect(((JComboBox)dialog.fields),value.value);
        }

        if(dialog.ShowDialog("Изменить значение опции "+value.name,value.valueVariants))
        {
            // Cancelling leaves value.value unchanged.
            value.value = dialog.Result;
            setText(value.value.isEmpty() ? "не задано" : value.value);
        }
    }

    @Override
    public Object getCellEditorValue()
    {
        return value.value;
    }
}
