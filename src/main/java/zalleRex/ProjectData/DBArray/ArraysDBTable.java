/*
 * Table of DBArray records keyed by String that gives singular and plural captions and builds a
 * DBArraysForm as its on-screen view.
 */
package zalleRex.ProjectData.DBArray;

import Common.Database.Tables.DBTable;
import Common.Visual.DataSetControlForm;

import zalleRex.ProjectData.DBArray.UI.DBArraysForm;

import javax.swing.JPanel;

public class ArraysDBTable extends DBTable<String, DBArray> {

    public ArraysDBTable() {
        super(String.class, DBArray.class);
    }

    @Override
    public String getSingleDescription() {
        return "массив";
    }

    public String getPluralDescription() {
        return "сохранённые состояния";
    }

    /**
     * Passes itself as the data source, so the form's menu bar takes its title from
     * getPluralDescription.
     */
    @Override
    protected DataSetControlForm createUI(JPanel mountPanel) {
        return new DBArraysForm(this, mountPanel);
    }
}
