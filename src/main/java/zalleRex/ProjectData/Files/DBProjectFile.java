package zalleRex.ProjectData.Files;

import Common.Database.Objects.DBObject;
import Common.Utils.Utils_;

import zalleRex.Global;
import zalleRex.ProjectData.Messages.Errors.MessageError;
import zalleRex.ProjectData.Messages.Message;
import zalleRex.ProjectData.Messages.Notes.MessageNote;
import zalleRex.ProjectData.Messages.Warnings.MessageWarning;
import zalleRex.ProjectData.Project.db_project_info;
import zalleRex.ProjectData.SapforData.Functions.FuncCall;
import zalleRex.ProjectData.SapforData.Loops.Loop;
import zalleRex.Visual.Windows.FileForm;

import com.sun.org.glassfish.gmbal.Description;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * A file of the open project, kept in the project database. Its key is its path relative to the
 * project's home, with backslash separators (the form the SAPFOR file order is stored in).
 */
public class DBProjectFile extends ProjectFile {
    @Description("PRIMARY KEY, UNIQUE")
    public String name = "";
    /**
     * The line the editor opens the file at.
     */
    public int lastLine = 1;

    @Description("IGNORE")
    public db_project_info father = null;
    @Description("IGNORE")
    public DefaultMutableTreeNode node = null;
    @Description("IGNORE")
    public FileForm form = null;
    /**
     * Name of the object file the last generated makefile builds from this file; empty when the
     * file was not built.
     */
    @Description("IGNORE")
    public String last_assembly_name = "";
    /**
     * Headers included by this file, by the name written in the include line.
     */
    @Description("IGNORE")
    public LinkedHashMap<String, DBProjectFile> relativeHeaders = new LinkedHashMap<>();

    public DBProjectFile() {
    }

    public DBProjectFile(File file_in, db_project_info father_in) {
        super(file_in);
        father = father_in;
        name = Utils_.toW(father.Home.getAbsoluteFile().toPath().relativize(file.getAbsoluteFile().toPath()).toString());
        // A header belongs to the language of its project.
        if (fileType.equals(FileType.header))
            languageName = father.languageName;
    }

    @Override
    public Object getPK() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }

    public boolean isActive() {
        return !state.equals(FileState.Excluded);
    }

    /**
     * A program in the language of the project that is not excluded.
     */
    public boolean isActiveProgram() {
        return isActive() && fileType.equals(FileType.program) && languageName.equals(father.languageName);
    }

    @Override
    public String getQSourceName() {
        return Utils_.DQuotes(Utils_.toU(name));
    }

    /**
     * Adds a message of the given type (0 warning, 1 error, 2 note) to the project database and
     * raises the file's state to it. An excluded file keeps its state.
     */
    public void CreateAndAddNewMessage(int type, String text, int line, int group) throws Exception {
        Message message;
        FileState messageState;
        switch (type) {
            case 0:
                message = new MessageWarning(name, text, line, group);
                messageState = FileState.HasWarnings;
                break;
            case 1:
                message = new MessageError(name, text, line, group);
                messageState = FileState.HasErrors;
                break;
            case 2:
                message = new MessageNote(name, text, line, group);
                messageState = FileState.HasNotes;
                break;
            default:
                throw new IllegalArgumentException("Неизвестный тип сообщения " + type);
        }
        father.db.Insert(message);
        if (!state.equals(FileState.Excluded) && (state.ordinal() < messageState.ordinal()))
            state = messageState;
    }

    /**
     * Reads the messages SAPFOR's parser wrote for this file.
     */
    public void ReadParseMessages() throws Exception {
        throw new UnsupportedOperationException();
    }

    /**
     * The dependency file SAPFOR's parser makes of this file.
     */
    public File getDepFile() {
        throw new UnsupportedOperationException();
    }

    /**
     * Writes the parser options of this file for SAPFOR.
     */
    public void CreateParserOptions() throws Exception {
        throw new UnsupportedOperationException();
    }

    /**
     * The messages of this file, of every type.
     */
    private Vector<Message> getMessages() {
        Vector<Message> res = new Vector<>();
        res.addAll(father.db.errors.Data.values().stream().filter(m -> m.file.equals(name)).toList());
        res.addAll(father.db.warnings.Data.values().stream().filter(m -> m.file.equals(name)).toList());
        res.addAll(father.db.notes.Data.values().stream().filter(m -> m.file.equals(name)).toList());
        return res;
    }

    /**
     * Deletes the messages of this file; an excluded file stays excluded, any other state returns
     * to undefined.
     */
    public void CleanAll() throws Exception {
        for (Message message : getMessages())
            father.db.Delete(message);
        if (!state.equals(FileState.Excluded))
            state = FileState.Undefined;
    }

    /**
     * Stores the line the editor is to open the file at next time, and this file as the one the
     * project opens with.
     */
    public void UpdateLastLine(int line) {
        lastLine = line;
        try {
            father.db.Update(this);
            if (father.info != null) {
                father.info.lastOpenedFile = name;
                Global.mainModule.getDb().Update(father.info);
            }
        } catch (Exception ex) {
            Utils_.MainLog.PrintException(ex);
        }
    }

    /**
     * Stores a new style; true if it differs from the old one.
     */
    public boolean UpdateStyle(LanguageStyle style_in) {
        if (style.equals(style_in))
            return false;
        style = style_in;
        try {
            father.db.Update(this);
        } catch (Exception ex) {
            Utils_.MainLog.PrintException(ex);
        }
        return true;
    }

    /**
     * The call of the named function at the line of the caret.
     */
    public FuncCall find_func_call(String funcName) {
        throw new UnsupportedOperationException();
    }

    /**
     * The loop at the line of the caret.
     */
    public Loop find_current_loop() {
        throw new UnsupportedOperationException();
    }
}
