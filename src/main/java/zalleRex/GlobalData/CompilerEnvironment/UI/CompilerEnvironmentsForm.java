/*
 * Table form over a DataSet of compiler environments. createColumns adds a value column and a
 * description column. The value column uses CompilerEnvironmentValueRenderer for display and
 * CompilerEnvironmentValueEditor for changes, so edits go through the validating combo dialog. The
 * description column only renders its lines as multiline text, because it declares no editor
 * class.
 */
package zalleRex.GlobalData.CompilerEnvironment.UI;

import Common.Database.Tables.DataSet;
import Common.Visual.DataSetControlForm;
import Common.Visual.Tables.ColumnInfo;
import Common.Visual.Tables.RendererMultiline;

import zalleRex.GlobalData.CompilerEnvironment.CompilerEnvironment;

import javax.swing.JPanel;

public class CompilerEnvironmentsForm extends DataSetControlForm<CompilerEnvironment>
{
    public CompilerEnvironmentsForm(DataSet<?, CompilerEnvironment> dataSource_in, JPanel mountPanel_in)
    {
        super(dataSource_in,mountPanel_in);
    }

    @Override
    protected void createColumns()
    {
        AddColumns(

             new ColumnInfo<CompilerEnvironment>("Значение")
             {
                 // Returns the raw string. The renderer swaps an empty one for the "не задано"
                 // placeholder.
                 public Object getFieldAt(CompilerEnvironment object) { return object.value; }

                 @Override
                 public Class getRendererClass()
                 {
                     return(CompilerEnvironmentValueRenderer.class);
                 }

                 @Override
                 public Class getEditorClass()
                 {
                     return(CompilerEnvironmentValueEditor.class);
                 }
             },

             new ColumnInfo<CompilerEnvironment>("Описание")
             {
                 // Returns the whole vector of description lines for the multiline renderer.
                 public Object getFieldAt(CompilerEnvironment object) { return object.description; }

                 @Override
                 public Class getRendererClass()
                 {
                     return(RendererMultiline.class);
                 }
             }

        );
    }
}
