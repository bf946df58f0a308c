/*
 * Table form over a DataSet of compiler options, with three columns: parameter, value and
 * description. Only the value column declares an editor, CompilerOptionParameterValueEditor, so it
 * is the only one editable through its dialog. The parameter and value columns use renderers that
 * check hasParameter() and show "нет" for options without a parameter. The description column
 * shows its lines with the multiline renderer.
 */
package zalleRex.GlobalData.CompilerOption.UI;

import Common.Database.Tables.DataSet;
import Common.Visual.DataSetControlForm;
import Common.Visual.Tables.ColumnInfo;
import Common.Visual.Tables.RendererMultiline;

import zalleRex.GlobalData.CompilerOption.CompilerOption;

import javax.swing.JPanel;

public class CompilerOptionsForm extends DataSetControlForm<CompilerOption>
{
    public CompilerOptionsForm(DataSet<?, CompilerOption> dataSource_in, JPanel mountPanel_in)
    {
        super(dataSource_in,mountPanel_in);
    }

    @Override
    protected void createColumns()
    {
        AddColumns(

             new ColumnInfo<CompilerOption>("Параметр")
             {
                 // Joins name and separator into one string, so "level" with "=" gives "level=".
                 // CompilerOptionParameterNameRenderer ignores this and shows parameterName only.
                 public Object getFieldAt(CompilerOption object) { return object.parameterName+object.parameterSeparator; }

                 @Override
                 public Class getRendererClass()
                 {
                     return(CompilerOptionParameterNameRenderer.class);
                 }


             },

             new ColumnInfo<CompilerOption>("Значение")
             {
                 // Returns the raw value, and the renderer substitutes "не задано" or "нет".
                 public Object getFieldAt(CompilerOption object) { return object.parameterValue; }

                 @Override
                 public Class getRendererClass()
                 {
                     return(CompilerOptionParameterValueRenderer.class);
                 }

                 @Override
                 public Class getEditorClass()
                 {
                     return(CompilerOptionParameterValueEditor.class);
                 }
             },

             new ColumnInfo<CompilerOption>("Описание")
             {
                 // Returns the description lines as a whole for the multiline renderer.
                 public Object getFieldAt(CompilerOption object) { return object.description; }

                 @Override
                 public Class getRendererClass()
                 {
                     return(RendererMultiline.class);
                 }
             }

        );
    }
}
