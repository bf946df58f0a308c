/*
 * Table of project files keyed by String that counts and collects the entries whose isSelected()
 * is true.
 */
package zalleRex.ProjectData.Files;

import Common.Database.Tables.DBTable;

import java.util.Vector;
import java.util.stream.Collectors;

/**
 * Таблица БД со списком файлов проекта.
 */

public class FilesDBTable extends DBTable<String, DBProjectFile> {

    public FilesDBTable() {
        super(String.class, DBProjectFile.class);
    }

    //количество выбранных файлов проекта
    public int getSelectedCount() {
        // Filters the table's Data values and casts the stream's long count to int.
        return (int) Data.values().stream().filter(d -> d.isSelected()).count();
    }

    public Vector<DBProjectFile> getSelectedItems() {
        // Builds a new Vector on each call, in Data's iteration order; it is empty when nothing is
        // selected.
        return Data.values().stream().filter(d -> d.isSelected()).collect(Collectors.toCollection(Vector::new));
    }
}
