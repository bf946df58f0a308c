/*
 * Describes the SQLite database of one project, stored as project.sqlite in the data folder under
 * the project's home. The fields holding the project record, files, errors, warnings, notes, saved
 * arrays and function coordinates stay null until initAllTables assigns them. It also registers
 * each of them with the superclass through addTable.
 */
package zalleRex.ProjectData;

import Common.Database.SQLITE.SQLiteDatabase;
import Common.Passes.PassCode_;

import zalleRex.ProjectData.DBArray.ArraysDBTable;
import zalleRex.ProjectData.Files.FilesDBTable;
import zalleRex.ProjectData.Messages.Errors.MessageError;
import zalleRex.ProjectData.Messages.MessagesDBTable;
import zalleRex.ProjectData.Messages.Notes.MessageNote;
import zalleRex.ProjectData.Messages.Warnings.MessageWarning;
import zalleRex.ProjectData.Project.ProjectInfoDBTable;
import zalleRex.ProjectData.Project.db_project_info;
import zalleRex.ProjectData.SapforData.Functions.FuncCoordinatesDBTable;

import java.io.File;
import java.nio.file.Paths;

/**
 * The database of one project, kept in its service folder: the project's record, its files with
 * their messages, the saved array states and the functions graph coordinates.
 */
public class ProjectDatabase extends SQLiteDatabase {
    public static final String FILE_NAME = "project.sqlite";

    public ProjectInfoDBTable projectInfo;
    public FilesDBTable files;
    public MessagesDBTable<MessageError> errors;
    public MessagesDBTable<MessageWarning> warnings;
    public MessagesDBTable<MessageNote> notes;
    public ArraysDBTable savedArrays;
    public FuncCoordinatesDBTable funcCoordinates;

    public ProjectDatabase(db_project_info project) {
        // The path has to be built in a static call because super must come first in a
        // constructor; a null Home fails here with a NullPointerException.
        super(getFile(project.Home));
    }

    /**
     * The database file of the project whose home folder is given.
     */
    public static File getFile(File home) {
        // For a home folder /work/p the result is /work/p/<data_folder>/project.sqlite; the
        // absolute path keeps the result independent of the current directory.
        return Paths.get(home.getAbsolutePath(), db_project_info.data_folder, FILE_NAME).toFile();
    }

    @Override
    protected void initAllTables() throws Exception {
        addTable(projectInfo = new ProjectInfoDBTable());
        addTable(files = new FilesDBTable());
        // Errors, warnings and notes share one generic table type; the class argument picks the
        // stored message type and the two strings give the singular and plural names of that kind.
        addTable(errors = new MessagesDBTable<>(MessageError.class, "ошибка", "ошибки"));
        addTable(warnings = new MessagesDBTable<>(MessageWarning.class, "предупреждение", "предупреждения"));
        addTable(notes = new MessagesDBTable<>(MessageNote.class, "примечание", "примечания"));
        addTable(savedArrays = new ArraysDBTable());
        addTable(funcCoordinates = new FuncCoordinatesDBTable());
    }

    @Override
    public PassCode_ getSynchronizePassCode() {
        // No pass is tied to synchronizing a project database.
        return null;
    }
}
