/*
 * An in-memory set of DirInfo rows keyed by folder name and shown through DirInfosForm.
 */
package zalleRex.GlobalData.FileObject;

import Common.Database.Tables.DataSet;
import Common.Visual.DataSetControlForm;

import zalleRex.GlobalData.FileObject.UI.DirInfosForm;

import javax.swing.JPanel;

/**
 * Folders in memory, keyed by their names.
 */
public class DirInfosDataSet extends DataSet<String, DirInfo> {
    /**
     * String keys match DirInfo.getPK. Adding a second folder with the same name reuses the key of
     * the first.
     */
    public DirInfosDataSet() {
        super(String.class, DirInfo.class);
    }

    @Override
    public String getSingleDescription() {
        return "папка";
    }

    @Override
    public String getPluralDescription() {
        return "папки";
    }

    @Override
    protected DataSetControlForm createUI(JPanel mountPanel) {
        return new DirInfosForm(this, mountPanel);
    }
}
