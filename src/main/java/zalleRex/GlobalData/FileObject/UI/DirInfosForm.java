/*
 * Shows folders as a table whose only column is the newest-file date, with no checkbox, menu bar
 * or current-row tracking.
 */
package zalleRex.GlobalData.FileObject.UI;

import Common.Database.Tables.DataSet;
import Common.Visual.DataSetControlForm;
import Common.Visual.Tables.ColumnInfo;
import Common.Visual.Tables.RendererDate;

import zalleRex.GlobalData.FileObject.DirInfo;

import javax.swing.JPanel;

/**
 * Read-only list of folders (name, date of the newest file).
 */
public class DirInfosForm extends DataSetControlForm<DirInfo> {
    public DirInfosForm(DataSet<?, DirInfo> dataSource_in, JPanel mountPanel_in) {
        super(dataSource_in, mountPanel_in);
    }

    @Override
    protected boolean hasCheckBox() {
        return false;
    }

    @Override
    protected boolean hasMenuBar() {
        return false;
    }

    @Override
    protected boolean needsCurrent() {
        return false;
    }

    @Override
    protected void createColumns() {
        AddColumns(
                new ColumnInfo<DirInfo>("последнее изменение") {
                    @Override
                    public Object getFieldAt(DirInfo object) {
                        // The raw epoch-millisecond long is returned; the RendererDate class named
                        // below does the display formatting.
                        return object.newestFileDate;
                    }

                    @Override
                    public Class getRendererClass() {
                        return RendererDate.class;
                    }
                }
        );
    }
}
