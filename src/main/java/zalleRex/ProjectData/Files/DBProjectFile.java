/*
 * Ties one file of a project to its project and to its records: a path-keyed row in the project
 * database, the messages SAPFOR's parser reports for it, the option and dependency files written
 * for the parser, and the editor's last line and style. Messages come in through
 * CreateAndAddNewMessage, which ReadParseMessages calls for each matching log line. Every insert
 * or clean also moves the file's state: it only rises while messages are added, and it is
 * recomputed from the remaining messages when a group is cleaned. Most methods go through father,
 * so father must be set first, as the constructor and the project's Open do.
 */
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
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.tree.DefaultMutableTreeNode;

import org.apache.commons.io.FileUtils;

/**
 * A file of the open project, kept in the project database. Its key is its path relative to the
 * project's home, with backslash separators (the form the SAPFOR file order is stored in).
 */
public class DBProjectFile extends ProjectFile {
    /**
     * The path relative to the home, so two files of one name in different folders get different
     * keys, unlike the bare name ProjectFile uses.
     */
    @Description("PRIMARY KEY, UNIQUE")
    public String name = "";
    /**
     * The line the editor opens the file at.
     */
    public int lastLine = 1;

    /**
     * Not stored; the project's Open sets it on every record it keeps, and the messages, the
     * option paths and saving all go through its db and Home.
     */
    @Description("IGNORE")
    public db_project_info father = null;
    /**
     * The file's node in the project's files tree, made by the project's Open.
     */
    @Description("IGNORE")
    public DefaultMutableTreeNode node = null;
    /**
     * The open form of the file; find_func_call and find_current_loop read its editor's caret, so
     * they need it set.
     */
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
    /**
     * The calls made in this file and its loops, from SAPFOR's analyses.
     */
    @Description("IGNORE")
    public Vector<FuncCall> calls = new Vector<>();
    /**
     * Loops of the file from SAPFOR, matched against the caret line by find_current_loop and
     * marked by the editor's HighlightLoops.
     */
    @Description("IGNORE")
    public Vector<Loop> loops = new Vector<>();

    public DBProjectFile() {
    }

    public DBProjectFile(File file_in, db_project_info father_in) {
        super(file_in);
        father = father_in;
        // The key is the path from the home turned into the stored form by toW: with the home at
        // /p, the file /p/src/a.f is keyed by its path src/a.f in that form.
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
        // Every state but Excluded counts as active, Undefined included.
        return !state.equals(FileState.Excluded);
    }

    /**
     * A program in the language of the project that is not excluded.
     */
    public boolean isActiveProgram() {
        // Unlike isNotExcludedProgram, also requires the project's language, so a program in
        // another language than the project's is left out.
        return isActive() && fileType.equals(FileType.program) && languageName.equals(father.languageName);
    }

    @Override
    public String getQSourceName() {
        // Quotes the relative name in the form toU gives, not the bare name, so a makefile rule
        // names a source in a subfolder by its path from the home.
        return Utils_.DQuotes(Utils_.toU(name));
    }

    /**
     * Adds a message of the given type (0 warning, 1 error, 2 note) to the project database and
     * raises the file's state to it. An excluded file keeps its state.
     */
    public void CreateAndAddNewMessage(int type, String text, int line, int group) throws Exception {
        // The switch pairs each type with its message class and with the state it raises the file
        // to; an unknown type throws before anything is inserted.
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
        raiseState(messageState);
    }

    /**
     * Raises the file's state to that of a message; an excluded file keeps its state.
     */
    private void raiseState(FileState messageState) {
        // Compares by FileState's declaration order: a message whose state comes earlier in the
        // enum than the current one leaves the state as it is, so the state never moves back while
        // messages are added.
        if (!state.equals(FileState.Excluded) && (state.ordinal() < messageState.ordinal()))
            state = messageState;
    }

    /**
     * Reads the messages SAPFOR's parser wrote for this file into its log parse_out.txt, lines as
     * "ERROR - [#1001: dir/file.f: line 12]: text" (WARNING and NOTE likewise).
     */
    public void ReadParseMessages() throws Exception {
        // A missing log adds nothing.
        File log = Paths.get(father.Home.getAbsolutePath(), db_project_info.data_folder, "parse_out.txt").toFile();
        if (!log.exists())
            return;
        for (String line : Files.readAllLines(log.toPath())) {
            Matcher message = messagePattern.matcher(line);
            if (message.matches() && message.group(3).equals(Utils_.toU(name)))
                CreateAndAddNewMessage(messageTypes.indexOf(message.group(1)), message.group(5),
                        Integer.parseInt(message.group(4)), Integer.parseInt(message.group(2)));
        }
    }

    /**
     * Must match the whole line, so every other log line is skipped; the number after # becomes
     * the message's group.
     */
    private static final Pattern messagePattern = Pattern.compile("(WARNING|ERROR|NOTE) - \\[#(\\d+): (.+): line (\\d+)\\]: (.*)");
    /**
     * The message types in the order of CreateAndAddNewMessage.
     */
    private static final List<String> messageTypes = List.of("WARNING", "ERROR", "NOTE");

    /**
     * The dependency file SAPFOR's parser makes of this file.
     */
    public File getDepFile() {
        // Keeps the file's relative path under the options folder, so a file in a subfolder gets
        // its option and dependency files in the matching subfolder, such as options/src/a.f.dep.
        return new File(father.getOptionsDirectory(), Utils_.toU(name) + ".dep");
    }

    public File getOptionsFile() {
        return new File(father.getOptionsDirectory(), Utils_.toU(name) + ".opt");
    }

    /**
     * Writes the parser options of this file for SAPFOR: its source form, then the dependency file
     * to make.
     */
    public void CreateParserOptions() throws Exception {
        // The options file always has two lines; for a non-Fortran file, or a Fortran file in
        // standard fixed form, the first line is empty. writeLines makes any missing parent
        // folders of a name that has subfolders.
        FileUtils.writeLines(getOptionsFile(), List.of(getStyleOptions(), getDepFile().getAbsolutePath()));
    }

    /**
     * The messages of this file, of every type.
     */
    private Vector<Message> getMessages() {
        // Scans all three message tables of the project for records whose file equals this name:
        // errors first, then warnings, then notes.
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
        // The loop runs over the separate list built by getMessages, not over the tables it
        // deletes from.
        for (Message message : getMessages())
            father.db.Delete(message);
        if (!state.equals(FileState.Excluded))
            state = FileState.Undefined;
    }

    /**
     * Deletes the messages of one group, such as the compiler's (-2), and sets the state by the
     * messages that stay; an undefined or excluded file keeps its state.
     */
    public void CleanMessages(int group) throws Exception {
        Vector<Message> rest = new Vector<>();
        for (Message message : getMessages())
            if (message.group == group)
                father.db.Delete(message);
            else
                rest.add(message);
        // Only a state after OK in FileState is recomputed, Excluded aside. It drops to OK and
        // each remaining message raises it again, so a file with an error of group -2 and a
        // warning of group 5 ends at HasWarnings after CleanMessages(-2).
        if ((state.compareTo(FileState.OK) > 0) && !state.equals(FileState.Excluded)) {
            state = FileState.OK;
            for (Message message : rest)
                raiseState((message instanceof MessageError) ? FileState.HasErrors :
                        (message instanceof MessageWarning) ? FileState.HasWarnings : FileState.HasNotes);
        }
    }

    /**
     * Stores the line the editor is to open the file at next time, and this file as the one the
     * project opens with.
     */
    public void UpdateLastLine(int line) {
        // The new line is set before saving, so it stays in memory even when saving fails; errors
        // are logged, not thrown.
        lastLine = line;
        try {
            father.db.Update(this);
            // info is set only once the project is open; the recent-projects row is saved in the
            // main module's database, not the project's.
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
        // Returns true even when saving fails, because the failure is only logged.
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
        // Compares the caret's line with each call's line and the name ignoring case; the first
        // match wins, and null means no call there.
        int line = form.getEditor().getCurrentLine();
        for (FuncCall call : calls)
            if ((call.line == line) && call.funcName.equalsIgnoreCase(funcName))
                return call;
        return null;
    }

    /**
     * The loop at the line of the caret.
     */
    public Loop find_current_loop() {
        // Only a loop whose first line is the caret's line is found; a caret inside a loop's body
        // gives null.
        int line = form.getEditor().getCurrentLine();
        for (Loop loop : loops)
            if (loop.line == line)
                return loop;
        return null;
    }
}
