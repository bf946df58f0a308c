/*
 * Shows DBArray records in a table with one name column and a narrow, read-only state column. The
 * menu bar is titled with the data source's plural caption and has no selection buttons.
 */
package zalleRex.ProjectData.DBArray.UI;

import Common.Database.Tables.DataSet;
import Common.Visual.DataSetControlForm;
import Common.Visual.Menus.DataMenuBar;
import Common.Visual.Tables.ColumnInfo;
import Common.Visual.Tables.DBObjectSelectionRenderer;

import zalleRex.ProjectData.DBArray.DBArray;

import javax.swing.JPanel;

public class DBArraysForm extends DataSetControlForm<DBArray> {

    public DBArraysForm(DataSet<?, DBArray> dataSource, JPanel mountPanel) {
        super(dataSource, mountPanel);
    }

    protected void createColumns() {
        // The only data column, filled from each record's shortName.
        AddColumns(new ColumnInfo<DBArray>("Имя") {
            public Object getFieldAt(DBArray object) {
                return object.shortName;
            }
        });
    }

    /**
     * The check-box column reads each record's State field and draws it with
     * DBObjectSelectionRenderer.
     */
    protected ColumnInfo<DBArray> createCheckBoxColummn() {
        return new ColumnInfo<DBArray>("") {
            public Object getFieldAt(DBArray object) {
                return object.State;
            }

            // Equal minimum and maximum widths pin this column at 25, so resizing cannot change
            // it.
            @Override
            public int getMinWidth() {
                return 25;
            }

            @Override
            public int getMaxWidth() {
                return 25;
            }

            public Class getRendererClass() {
                return DBObjectSelectionRenderer.class;
            }

            // The column is not editable, so the cell only displays State.
            public boolean isEditable() {
                return false;
            }
        };
    }

    @Override
    public DataMenuBar createMenuBar() {
        return new DataMenuBar(dataSource.getPluralDescription()) {
            // Left empty, so this menu bar creates no selection buttons.
            public void createSelectionButtons(DataSet dataSet) {
            }
        };
    }

}
