/*
 * Describes one SAPFOR output version of a task: a folder path relative to the task root and a
 * description, the only two exposed fields. getFiles scans that folder for usable files and checks
 * four visualiser_data logs to set the state, and isMatch compares two scanned versions file by
 * file. createProject copies the folder into a new Fortran project. ReadMessages, which needs
 * createProject first, builds the project log and turns the trailing "ERROR - " lines of the
 * output logs into messages on the project's files.
 */
package zalleRex.TestingSystem.SAPFOR.Json;

import Common.Utils.Utils_;

import zalleRex.ProjectData.Files.DBProjectFile;
import zalleRex.ProjectData.Files.FileType;
import zalleRex.ProjectData.Files.ProjectFile;
import zalleRex.ProjectData.LanguageName;
import zalleRex.ProjectData.Messages.Errors.MessageError;
import zalleRex.ProjectData.Project.db_project_info;
import zalleRex.Repository.Component.Sapfor.Sapfor;
import zalleRex.TestingSystem.SAPFOR.SapforTask.SapforTask;
import zalleRex.Utils;

import com.google.gson.annotations.Expose;

import java.io.File;
import java.io.Serializable;
import java.nio.charset.Charset;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.Vector;

import org.apache.commons.io.FileUtils;

public class SapforVersion_json implements Serializable
{
    @Expose
    public String version = "";
    @Expose
    public String description = "";
    public File Home = null;
    public LinkedHashMap<String, ProjectFile> files = new LinkedHashMap<>();
    public ProjectFile parse_out = null;
    public ProjectFile parse_err = null;
    public ProjectFile out = null;
    public ProjectFile err = null;
    // caches
    public SapforTask task = null;
    /**
     * Set only by createProject; ReadMessages does nothing while it is null.
     */
    public db_project_info project = null;
    public SapforVersionState state = null;
    public VersionComparisonState comparisonState = null;

    public SapforVersion_json(String version_, String description_)
    {
        version = version_;
        description = description_;
    }

    /**
     * Cuts the root prefix and one separator character: root "/w/t" and version "/w/t/v1" give
     * "v1"; version_ must be longer than root_, or substring throws.
     */
    public SapforVersion_json(String root_, String version_, String description_)
    {
        version = version_.substring(root_.length() + 1);
        description = description_;
    }

    /**
     * Resets state to Empty and comparisonState to Unknown on every call, so a rescan discards the
     * earlier results and the files map is rebuilt from scratch.
     */
    public void getFiles(File root)
    {
        state = SapforVersionState.Empty;
        comparisonState = VersionComparisonState.Unknown;
        // The stored path goes through Utils_.toW only on Windows; elsewhere it is joined
        // unchanged.
        String version_ = Utils_.isWindows() ? Utils_.toW(version) : version;
        Home = Paths.get(root.getAbsolutePath(), version_).toFile();
        files = new LinkedHashMap<>();
        // listFiles returns null when Home is missing or is not a directory; files then stays
        // empty and state stays Empty.
        File[] files_ = Home.listFiles();
        if (files_ != null)
        {
            // Only direct regular files are kept, so subfolders such as visualiser_data are
            // skipped. Files are keyed by name, which is how isMatch pairs them.
            for (File file : files_)
                if (file.isFile())
                {
                    ProjectFile new_file = new ProjectFile(file);
                    if (!new_file.fileType.equals(FileType.forbidden))
                        files.put(new_file.file.getName(), new_file);
                }
            if (!files.isEmpty())
                state = SapforVersionState.Normal;
        }
        // The four log paths are always set, even for absent files; the loop below skips the ones
        // that do not exist.
        parse_out = new ProjectFile(Paths.get(Home.getAbsolutePath(), "visualiser_data", "parse_out.txt").toFile());
        parse_err = new ProjectFile(Paths.get(Home.getAbsolutePath(), "visualiser_data", "parse_err.txt").toFile());
        out = new ProjectFile(Paths.get(Home.getAbsolutePath(), "visualiser_data", "out.txt").toFile());
        err = new ProjectFile(Paths.get(Home.getAbsolutePath(), "visualiser_data", "err.txt").toFile());
        Vector<File> out_files = new Vector<>();
        out_files.add(parse_out.file);
        out_files.add(parse_err.file);
        out_files.add(out.file);
        out_files.add(err.file);
        // The first existing log that fails Sapfor.checkLines sets HasErrors over Empty or Normal
        // and ends the loop; a read failure is printed and the next log is tried.
        for (File out_file : out_files)
            try
            {
                if (out_file.exists())
                {
                    // readLines without a charset uses the platform default encoding.
                    Vector<String> log_data = new Vector<>(FileUtils.readLines(out_file));
                    if (!Sapfor.checkLines(log_data))
                    {
                        state = SapforVersionState.HasErrors;
                        break;
                    }
                }
            }
            catch (Exception ex) { ex.printStackTrace(); }
    }

    /**
     * Returns false early on a different description, a different file count or a name missing
     * from the other version. After those checks both name sets are equal, and only then are the
     * texts compared with Utils.compareFortranTexts.
     */
    public boolean isMatch(SapforVersion_json another_version)
    {
        if (!description.equals(another_version.description))
            return false;
        if (files.size() != another_version.files.size())
            return false;
        for (String fileName1 : files.keySet())
            if (!another_version.files.containsKey(fileName1))
                return false;
        for (String fileName1 : files.keySet())
        {
            ProjectFile file1 = files.get(fileName1);
            ProjectFile file2 = another_version.files.get(fileName1);
            // A read failure is printed and leaves that text empty, and the comparison goes on
            // with the empty text.
            String text1 = "";
            String text2 = "";
            try { text1 = FileUtils.readFileToString(file1.file, Charset.defaultCharset()); }
            catch (Exception ex) { ex.printStackTrace(); }
            try { text2 = FileUtils.readFileToString(file2.file, Charset.defaultCharset()); }
            catch (Exception ex) { ex.printStackTrace(); }
            if (!Utils.compareFortranTexts(text1, text2))
                return false;
        }
        return true;
    }

    public MessageError unpackMessage(String line_in) throws Exception
    {
        MessageError res = new MessageError();
        res.file = "";
        res.line = -1;
        res.value = "";

        // Drops nine characters, one more than the "ERROR - " prefix the caller checks, so the
        // tenth character must be '#'.
        String line = line_in.substring(9);//#xxx: file: line xxx]: comment

        int s = 0;
        String lexeme = "";
        for (char symbol : line.toCharArray())
        {
            switch (s)
            {
                case 0:
                    if (symbol == '#')
                    {
                        s = 1;
                        lexeme = "";
                    }
                    else
                        return null;
                    break;
                // Digits make up the group number and ':' ends it; an empty number, as in "#:",
                // makes Integer.parseInt throw out of the method.
                case 1:
                    if (Character.isDigit(symbol))
                    {
                        res.group_s += symbol;
                        lexeme += symbol;
                    }
                    else if (symbol == ':')
                    {
                        s = 2;
                        res.group = Integer.parseInt(lexeme);
                    }
                    else
                        return null;
                    break;
                case 2:
                    if (symbol == ' ')
                        s = 3;
                    else
                        return null;
                    break;
                // The file name runs up to the next ':', so a name containing ':' is cut at that
                // point.
                case 3:
                    if (symbol == ':')
                        s = 4;
                    else
                        res.file += symbol;
                    break;
                case 4:
                    if (symbol == ' ')
                    {
                        s = 5;
                        lexeme = "";
                    }
                    else
                        return null;
                    break;
                // Collects a word up to a space, and that word must be exactly "line".
                case 5:
                    if (symbol == ' ')
                    {
                        if (lexeme.equals("line"))
                        {
                            s = 6;
                            lexeme = "";
                        }
                        else
                            return null;
                    }
                    else
                        lexeme += symbol;
                    break;
                // Digits up to ']' give the line number; an empty number makes Integer.parseInt
                // throw.
                case 6:
                    if (Character.isDigit(symbol))
                        lexeme += symbol;
                    else if (symbol == ']')
                    {
                        res.line = Integer.parseInt(lexeme);
                        s = 7;
                    }
                    else
                        return null;
                    break;
                case 7:
                    if (symbol == ':')
                        s = 8;
                    else
                        return null;
                    break;
                case 8:
                    if (symbol == ' ')
                        s = 9;
                    else
                        return null;
                    break;
                // Everything after ": " is message text, colons included; an empty text still
                // yields a result, because s is already 9.
                case 9:
                    res.value += symbol;
                    break;
            }
        }
        if (s == 9)
            return res;
        return null;
    }

    /**
     * Reads lines from the last toward the first and stops at the first line without the "ERROR -
     * " prefix, so only the trailing block of errors is taken, in reverse file order. Prefixed
     * lines that do not parse are skipped. Any exception is printed and ends the scan, but
     * messages already added are kept.
     */
    public void readMessagesFromFileDump(File file, Vector<MessageError> messageErrors)
    {
        try
        {
            Vector<String> lines = new Vector<>(FileUtils.readLines(file));
            if (!lines.isEmpty())
                for (int i = lines.size() - 1; i >= 0; i--)
                {
                    String line = lines.get(i);
                    if (line.startsWith("ERROR - "))
                    {
                        MessageError err = unpackMessage(line);
                        if (err != null)
                            messageErrors.add(err);
                    }
                    else
                        break;
                }
        }
        catch (Exception ex) { ex.printStackTrace(); }
    }

    /**
     * Needs Home from getFiles; it copies Home into rootHome/version, and the project is named
     * after the last path element.
     */
    public void createProject(File rootHome) throws Exception
    {
        project = null;
        // Unlike getFiles, the path goes through Utils_.toU on systems other than Windows.
        String version_ = Utils_.isWindows() ? Utils_.toW(version) : Utils_.toU(version);
        project = new db_project_info();
        project.Home = Paths.get(rootHome .getAbsolutePath(), version_).toFile();
        project.name = project.Home.getName();
        project.description  = description;
        project.languageName = LanguageName.fortran;
        project.creationDate = Utils_.getDateNumber();
        FileUtils.copyDirectory(Home, project.Home);
        project.CreateVisualiserData();
    }

    /**
     * Reads the logs from the copied project, not from Home. The log is built in the order
     * parse_out, out, parse_err, err, with a newline before out and err only, and messages come
     * only from parse_out and out.
     */
    public void ReadMessages() throws Exception
    {
        if (project != null)
        {
            Vector<MessageError> messageErrors = new Vector<>();
            File p_out = Paths.get(project.Home.getAbsolutePath(), "visualiser_data", "parse_out.txt").toFile();
            File p_err = Paths.get(project.Home.getAbsolutePath(), "visualiser_data", "parse_err.txt").toFile();
            File out = Paths.get(project.Home.getAbsolutePath(), "visualiser_data", "out.txt").toFile();
            File err = Paths.get(project.Home.getAbsolutePath(), "visualiser_data", "err.txt").toFile();
            if (p_out.exists())
            {
                project.Log += FileUtils.readFileToString(p_out);
                readMessagesFromFileDump(p_out, messageErrors);
            }
            if (out.exists())
            {
                project.Log += "\n" + FileUtils.readFileToString(out);
                readMessagesFromFileDump(out, messageErrors);
            }
            if (p_err.exists())
                project.Log += FileUtils.readFileToString(p_err);
            if (err.exists())
                project.Log += "\n" + FileUtils.readFileToString(err);
            // Open is called before any database access, and Disconnect sits in finally so the
            // connection is released even if Update or a message write throws.
            project.Open();
            try
            {
                project.Update();
                project.db.BeginTransaction();
                // A message is stored only when its parsed file name matches a key in the
                // project's file table exactly; all other messages are dropped.
                for (MessageError m : messageErrors)
                    if (project.db.files.containsKey(m.file))
                    {
                        DBProjectFile file = project.db.files.Data.get(m.file);
                        file.CreateAndAddNewMessage(1, m.value, m.line, m.group);
                        project.db.Update(file);
                    }
                project.db.Commit();
            }
            finally
            {
                project.db.Disconnect();
            }
        }
    }

    /**
     * Reads Home, so getFiles must have run first or a NullPointerException follows.
     */
    @Override
    public String toString()
    {
        return Home.getName() + " : " + Utils_.Brackets(description) + " файлы: " + files.size();
    }
}
