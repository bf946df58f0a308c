/*
 * Static helpers shared across the application: temporary and resource files, script creation and
 * process start, checks of project file names, project folder handling, normalised comparison of
 * Fortran texts, and parsing of test output. Most file work goes through Commons IO FileUtils. The
 * service folder name ties validateProjectFolder, containsSource, ClearProjectData and isVersion
 * together. The class keeps no mutable state, only constant patterns and the command set, so the
 * methods can be called in any order.
 */
package zalleRex;

import Common.Utils.TextLog;
import Common.Utils.Utils_;
import Common.Visual.Windows.Dialog.VFileChooser_;

import zalleRex.GlobalData.Settings.SettingName;
import zalleRex.GlobalData.Tasks.TaskState;
import zalleRex.ProjectData.LanguageName;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javafx.util.Pair;

import org.apache.commons.io.FileUtils;

/**
 * Static helpers of the application (the framework's own are in Common.Utils.Utils_).
 */
public class Utils {
    /**
     * Classpath folder of the files that the program writes out (Constants.resourses_names and the
     * modules' sources).
     */
    private static final String resourcesFolder = "/files/";
    /**
     * How long checkFileCreation waits, in seconds.
     */
    private static final int fileCreationWaitSeconds = 60;
    /**
     * Marks a project or version folder. Scans compare it ignoring case, but isVersion looks it up
     * by this exact spelling.
     */
    private static final String serviceFolderName = "visualiser_data";

    /**
     * Allows an optional leading #, the word include in any case, and a name in double quotes,
     * single quotes or angle brackets. Group 1 is the name without its surrounding blanks, so '
     * #include <stdio.h>' gives stdio.h.
     */
    private static final Pattern includePattern =
            Pattern.compile("^\\s*#?\\s*include\\s*[\"'<]\\s*([^\"'<>]+?)\\s*[\"'>]", Pattern.CASE_INSENSITIVE);
    private static final Pattern functionNamePattern = Pattern.compile("[A-Za-z_][A-Za-z0-9_]*");
    /**
     * Used with matches(), so the whole name must be one English letter followed by at least one
     * digit: v1 and m12 pass, while v, vv1 and v1a fail.
     */
    private static final Pattern versionNamePattern = Pattern.compile("[A-Za-z][0-9]+");
    /**
     * An identifier followed by one or more bracket groups that contain no brackets. Group 1 holds
     * all the groups, so 'a[N][M+1]' gives '[N][M+1]'.
     */
    private static final Pattern arrayPattern = Pattern.compile("[A-Za-z_][A-Za-z0-9_]*\\s*((\\[[^\\[\\]]*\\]\\s*)+)");

    /**
     * Shell builtins and standard Linux commands: none of them may be a compiler's call command or
     * the name of an environment variable.
     */
    private static final LinkedHashSet<String> linuxSystemCommands = new LinkedHashSet<>(Arrays.asList(
            "alias", "apt", "apt-get", "awk", "basename", "bash", "bg", "break", "cat", "cd", "chgrp", "chmod",
            "chown", "clear", "cmp", "command", "continue", "cp", "cron", "crontab", "curl", "cut", "date", "dd",
            "declare", "df", "diff", "dirname", "du", "echo", "egrep", "env", "eval", "exec", "exit", "export",
            "expr", "false", "fg", "fgrep", "file", "find", "free", "grep", "groups", "gzip", "gunzip", "head",
            "history", "host", "hostname", "id", "jobs", "kill", "killall", "less", "let", "ln", "local", "locate",
            "logout", "ls", "make", "man", "mkdir", "more", "mount", "mv", "nano", "nice", "nohup", "passwd",
            "paste", "ping", "pkill", "popd", "printenv", "printf", "ps", "pushd", "pwd", "read", "readonly",
            "reboot", "return", "rm", "rmdir", "rsync", "scp", "sed", "set", "sh", "shift", "shutdown", "sleep",
            "sort", "source", "ssh", "stat", "su", "sudo", "tail", "tar", "tee", "test", "time", "top", "touch",
            "tr", "trap", "true", "type", "ulimit", "umask", "umount", "unalias", "uname", "uniq", "unset",
            "unzip", "uptime", "useradd", "userdel", "vi", "vim", "wait", "wc", "wget", "whereis", "which",
            "who", "whoami", "xargs", "yes", "zip"
    ));

    //--- temporary and resource files ------------------------------------------------------------

    /**
     * A path in Global.TempDirectory that does not exist yet: the name gets a unique number before
     * its extension. The caller creates the file or folder.
     */
    public static File getTempFileName(String name) {
        // The last dot splits the base from the extension, so 'main.f' gets its unique part on
        // 'main' and keeps '.f'. A name with no dot, or with its only dot first (dot <= 0, as in
        // '.cfg'), is passed whole.
        int dot = name.lastIndexOf('.');
        File res;
        // Retries while the built path exists. Nothing reserves the result, so the caller must
        // create it before another call can pick the same path.
        do {
            res = (dot <= 0) ?
                    new File(Global.TempDirectory, Utils_.getDateName(name)) :
                    new File(Global.TempDirectory, Utils_.getDateName(name.substring(0, dot)) + name.substring(dot));
        } while (res.exists());
        return res;
    }

    public static File CreateTempFile(String name, String text) throws Exception {
        File res = getTempFileName(name);
        WriteToFile(res, text);
        return res;
    }

    /**
     * Copies the classpath resource of that name into a new temporary file of the same name (in
     * its own temporary folder).
     */
    public static File CreateTempResourceFile(String resourceName) throws Exception {
        // A fresh temporary folder lets the copy keep the resource's exact name, so two copies of
        // one resource never collide.
        File dir = getTempFileName("resource");
        FileUtils.forceMkdir(dir);
        File res = new File(dir, resourceName);
        CreateResourceFile(res);
        return res;
    }

    /**
     * Writes the classpath resource named like dst into dst.
     */
    public static void CreateResourceFile(File dst) throws Exception {
        // getResourceAsStream gives null rather than throwing for a missing resource, hence the
        // explicit check. Try-with-resources closes the stream on both paths.
        try (InputStream in = Utils.class.getResourceAsStream(resourcesFolder + dst.getName())) {
            if (in == null)
                throw new Exception("Не найден ресурс " + Utils_.Brackets(resourcesFolder + dst.getName()));
            FileUtils.copyInputStreamToFile(in, dst);
        }
    }

    /**
     * The text of the file, or "" when it cannot be read (the failure is logged).
     */
    public static String ReadAllText(File file) {
        try {
            // Reads with the platform default charset, the same one WriteToFile uses, so text
            // written here reads back unchanged on the same machine.
            return FileUtils.readFileToString(file, Charset.defaultCharset());
        } catch (Exception ex) {
            Utils_.MainLog.PrintException(ex);
        }
        return "";
    }

    public static void WriteToFile(File file, String text) throws Exception {
        // Overwrites any earlier content of the file.
        FileUtils.writeStringToFile(file, text, Charset.defaultCharset());
    }

    //--- scripts and processes -------------------------------------------------------------------

    /**
     * Writes the executable script scriptDir/name (on Windows name.bat) that changes to workDir
     * and runs text.
     */
    public static File createScript(File scriptDir, File workDir, String name, String text) throws Exception {
        // Creates scriptDir when it is missing. An existing script with the same name is
        // overwritten.
        FileUtils.forceMkdir(scriptDir);
        File script;
        String body;
        if (Utils_.isWindows()) {
            script = new File(scriptDir, name + ".bat");
            // The trailing empty element ends the text with a line break. Windows lines end in
            // CRLF, and cd /d also changes the drive.
            body = String.join("\r\n", "@echo off", "cd /d " + Utils_.DQuotes(workDir.getAbsolutePath()), text, "");
        } else {
            script = new File(scriptDir, name);
            body = String.join("\n", "#!/bin/bash", "cd " + Utils_.DQuotes(workDir.getAbsolutePath()), text, "");
        }
        WriteToFile(script, body);
        // setExecutable returns false when the permission cannot be set. The process would fail at
        // start, so this throws first with the script path.
        if (!script.setExecutable(true))
            throw new Exception("Не удалось сделать файл " + Utils_.Brackets(script.getAbsolutePath()) + " исполняемым");
        return script;
    }

    public static Process startScript(File scriptDir, File workDir, String name, String text) throws Exception {
        return startScript(scriptDir, workDir, name, text, null);
    }

    /**
     * Creates the script (createScript) and starts it in workDir, with its error output merged
     * into its standard output. environment (may be null) is added to the process's environment.
     */
    public static Process startScript(File scriptDir, File workDir, String name, String text,
                                      Map<String, String> environment) throws Exception {
        File script = createScript(scriptDir, workDir, name, text);
        // The script file is the whole command line, with no arguments.
        ProcessBuilder builder = new ProcessBuilder(script.getAbsolutePath());
        builder.directory(workDir);
        // One merged stream lets the caller read all output in order from getInputStream.
        builder.redirectErrorStream(true);
        // putAll adds to the inherited environment and overrides entries with the same names. It
        // never clears the environment.
        if (environment != null)
            builder.environment().putAll(environment);
        return builder.start();
    }

    /**
     * An empty file of that name in the working directory. A failure is logged.
     */
    public static void createEmptyFile(String name) {
        try {
            // The path is relative to the working directory, and an existing file is emptied.
            FileUtils.writeStringToFile(new File(name), "", Charset.defaultCharset());
        } catch (Exception ex) {
            Utils_.MainLog.PrintException(ex);
        }
    }

    /**
     * Waits up to a minute for the file to appear.
     */
    public static boolean checkFileCreation(File file) {
        // Polls once a second. The check after the loop also catches a file made during the last
        // sleep, so the wait is about sixty seconds in all.
        for (int i = 0; i < fileCreationWaitSeconds; ++i) {
            if (file.exists())
                return true;
            Utils_.sleep(1000L);
        }
        return file.exists();
    }

    /**
     * Deletes the files with these extensions (without the dot) in dir and all its subfolders.
     */
    public static void deleteFilesByExtensions(File dir, String... extensions) throws Exception {
        Vector<String> extensions_ = new Vector<>(Arrays.asList(extensions));
        Vector<File> toDelete;
        // The matches are collected and the walk stream is closed before anything is deleted, so
        // no deletion happens while the directory stream is open.
        try (Stream<java.nio.file.Path> paths = Files.walk(dir.toPath())) {
            toDelete = paths.map(java.nio.file.Path::toFile)
                    .filter(f -> f.isFile() && extensions_.contains(Utils_.getExtension(f)))
                    .collect(Collectors.toCollection(Vector::new));
        }
        for (File file : toDelete)
            Utils_.forceDeleteWithCheck(file);
    }

    //--- choosers and validation of names --------------------------------------------------------

    /**
     * Starts the chooser in the folder of the setting ProjectsSearchDirectory, if that folder
     * exists.
     */
    public static void RestoreSelectedDirectory(VFileChooser_ chooser) {
        // A missing (null) or empty setting, or a path that is no longer a folder, leaves the
        // chooser's own starting folder.
        Object setting = Global.mainModule.getDb().settings.get(SettingName.ProjectsSearchDirectory);
        if (setting == null)
            return;
        String path = setting.toString();
        if (!path.isEmpty()) {
            File dir = new File(path);
            if (dir.isDirectory())
                chooser.SetCurrentDirectory(dir);
        }
    }

    private static boolean isValidName(String name) {
        return !Utils_.ContainsForbiddenName(name) && !Utils_.ContainsCyrillic(name);
    }

    /**
     * The name has no forbidden characters and no Cyrillic. The caller writes the message.
     */
    public static boolean validateProjectFile(File file, TextLog log) {
        return isValidName(file.getName());
    }

    /**
     * Every file and folder inside dir (the service folders aside) has a valid name; each bad one
     * is written to log.
     */
    public static boolean validateProjectFolder(File dir, TextLog log) {
        boolean res = true;
        File[] files = dir.listFiles();
        // listFiles gives null when dir is not a readable folder, and that case counts as valid.
        if (files == null)
            return true;
        for (File file : files) {
            // The service folder is skipped whole, neither checked nor entered.
            if (file.isDirectory() && file.getName().equalsIgnoreCase(serviceFolderName))
                continue;
            if (!isValidName(file.getName())) {
                log.Writeln_("Имя " + Utils_.Brackets(file.getAbsolutePath()) + " содержит запрещённые символы " +
                        Utils_.printAllForbiddenCharacters() + ", или кириллицу.");
                res = false;
            }
            // Recursion goes on after a bad name, so every bad name in the tree is logged, not
            // just the first.
            if (file.isDirectory() && !validateProjectFolder(file, log))
                res = false;
        }
        return res;
    }

    private static boolean isSourceFile(File file) {
        String extension = Utils_.getExtension(file).toLowerCase();
        // The extension is lowered first, so 'MAIN.F90' counts when a language lists f90. Headers
        // with the extension h never count.
        if (extension.equals("h"))
            return false;
        for (LanguageName language : LanguageName.values())
            if (language.getExtensions().contains(extension))
                return true;
        return false;
    }

    /**
     * The folder is already a project (it has the service folder), or holds a program file of
     * one of the languages (in a subfolder too, when recursive).
     */
    public static boolean containsSource(File dir, boolean recursive) {
        File[] files = dir.listFiles();
        if (files == null)
            return false;
        // The whole listing is searched for the service folder before any file, so a project is
        // recognised without scanning its subfolders.
        for (File file : files)
            if (file.isDirectory() && file.getName().equalsIgnoreCase(serviceFolderName))
                return true;
        for (File file : files) {
            if (file.isFile() && isSourceFile(file))
                return true;
            // Depth-first search that returns at the first source found. Subfolders are entered
            // only when recursive is set.
            if (recursive && file.isDirectory() && containsSource(file, true))
                return true;
        }
        return false;
    }

    /**
     * A new short file name: not empty, no forbidden characters, no Cyrillic. Each problem is
     * written to log.
     */
    public static boolean validateFileShortNewName(String name, TextLog log) {
        boolean res = true;
        if (name.isEmpty()) {
            log.Writeln_("Имя не может быть пустым");
            res = false;
        }
        // Unlike the folder check, a slash is rejected too, so the name stays a single path
        // element. Every problem found is logged, not just the first.
        if (Utils_.ContainsForbiddenName(name) || name.contains("/")) {
            log.Writeln_("Имя " + Utils_.Brackets(name) + " содержит запрещённые символы " +
                    Utils_.printAllForbiddenCharacters() + " /");
            res = false;
        }
        if (Utils_.ContainsCyrillic(name)) {
            log.Writeln_("Имя " + Utils_.Brackets(name) + " содержит кириллицу");
            res = false;
        }
        return res;
    }

    //--- project folders -------------------------------------------------------------------------

    /**
     * ancestor is a folder that contains child at some depth.
     */
    public static boolean isAnchestor(File child, File ancestor) {
        // Both paths are made absolute and normalised, so '.' and '..' segments do not affect the
        // check. Path.startsWith compares whole elements, so /a/bc is not inside /a/b.
        java.nio.file.Path childPath = child.getAbsoluteFile().toPath().normalize();
        java.nio.file.Path ancestorPath = ancestor.getAbsoluteFile().toPath().normalize();
        // A folder is never its own ancestor.
        return !childPath.equals(ancestorPath) && childPath.startsWith(ancestorPath);
    }

    /**
     * Removes every service folder of the visualiser inside projectDir (versions' too).
     */
    public static void ClearProjectData(File projectDir) throws Exception {
        Vector<File> toDelete;
        try (Stream<java.nio.file.Path> paths = Files.walk(projectDir.toPath())) {
            toDelete = paths.map(java.nio.file.Path::toFile)
                    .filter(f -> f.isDirectory() && f.getName().equalsIgnoreCase(serviceFolderName))
                    .collect(Collectors.toCollection(Vector::new));
        }
        // Outer folders first, so that an inner one is already gone with its parent.
        toDelete.sort(Comparator.comparingInt(f -> f.getAbsolutePath().length()));
        for (File dir : toDelete)
            Utils_.forceDeleteWithCheck(dir);
    }

    /**
     * A version folder of a project: named by a letter and a number (as "v1", "m2") and holding
     * the service folder of the visualiser.
     */
    public static boolean isVersion(File dir) {
        return dir.isDirectory() && versionNamePattern.matcher(dir.getName()).matches() &&
                new File(dir, serviceFolderName).isDirectory();
    }

    /**
     * A folder of a parallel variant made by SAPFOR: one letter, then a number.
     */
    public static boolean isParallelVersionName(String name) {
        return versionNamePattern.matcher(name).matches() && Utils_.isIntegerValue(name.substring(1));
    }

    //--- source text -----------------------------------------------------------------------------

    /**
     * The file name of an include line (Fortran include or C #include), or null.
     */
    public static String extractHeaderName(String line) {
        if (line == null)
            return null;
        Matcher matcher = includePattern.matcher(line);
        // find() looks for the pattern at the start of the line and ignores what follows the
        // closing mark, so "include 'a.h' ! note" gives a.h.
        return matcher.find() ? matcher.group(1) : null;
    }

    /**
     * English letters, digits and underscores, not starting with a digit.
     */
    public static boolean isFunctionName(String name) {
        // The whole string must match: 'a_1' passes, while '' and '1a' fail.
        return name != null && functionNamePattern.matcher(name).matches();
    }

    public static boolean isLinuxSystemCommand(String text) {
        // Blanks around the text are trimmed but case is kept: ' ls ' matches and 'LS' does not.
        return linuxSystemCommands.contains(text.trim());
    }

    /**
     * The reference to a makefile variable.
     */
    public static String MFVar(String name) {
        // For example, MFVar("FC") gives $(FC).
        return "$(" + name + ")";
    }

    /**
     * For comparing texts: the key holds the lines normalised (no blanks, lower case), the value
     * the same lines as shown; blank lines are left out of both.
     */
    public static Pair<Vector<String>, Vector<String>> getFortranLines(String text) {
        Vector<String> lines = new Vector<>();
        Vector<String> visible_lines = new Vector<>();
        if (text != null) {
            // Splits on \n. The next line removes any \r left by CRLF line ends and drops trailing
            // blanks from the shown line.
            for (String line : text.split("\n")) {
                String visible = line.replace("\r", "").stripTrailing();
                String normalised = normaliseLine(visible);
                // A line goes into both vectors or neither, so index i of the key and index i of
                // the value are the same line. For example, '   X = 1' is stored as 'x=1' and
                // shown as '   X = 1', while a line of blanks becomes '' and is dropped.
                if (!normalised.isEmpty()) {
                    lines.add(normalised);
                    visible_lines.add(visible);
                }
            }
        }
        return new Pair<>(lines, visible_lines);
    }

    private static String normaliseLine(String line) {
        // Removes whitespace inside the line as well, so 'A = B' and 'a=b' both give 'a=b'.
        return line.replaceAll("\\s+", "").toLowerCase();
    }

    /**
     * One of lines from the index from on matches line.
     */
    public static boolean Contains(Vector<String> lines, String line, int from) {
        // A negative from starts at 0, and a from at or past the end finds nothing.
        for (int i = Math.max(from, 0); i < lines.size(); ++i)
            if (CompareLines(lines.get(i), line))
                return true;
        return false;
    }

    /**
     * Compares two lines taken from the keys of getFortranLines.
     */
    public static boolean CompareLines(String line1, String line2) {
        // The keys are already normalised, so plain equality is enough.
        return line1.equals(line2);
    }

    public static void addEmptyLines(Vector<String> lines, int count) {
        // A count of zero or less adds nothing.
        for (int i = 0; i < count; ++i)
            lines.add("");
    }

    /**
     * The texts are the same up to blanks, letter case and blank lines.
     */
    public static boolean compareFortranTexts(String text1, String text2) {
        // A null text splits into no lines, so it equals '' or any text made only of blank lines.
        return getFortranLines(text1).getKey().equals(getFortranLines(text2).getKey());
    }

    //--- testing ---------------------------------------------------------------------------------

    /**
     * What the shell or the system tells when a program dies rather than ends.
     */
    private static final Pattern crushPattern = Pattern.compile("(?i)segmentation fault|core dumped|aborted|killed|"
            + "floating point exception|bus error|illegal instruction");

    /**
     * True when a line of the run's output or errors tells that the program crashed.
     */
    public static boolean isCrushed(List<String> output_lines, List<String> errors_lines) {
        // find() looks inside each line and the pattern ignores case, so 'Segmentation fault (core
        // dumped)' or 'KILLED' anywhere in a line counts.
        return Stream.concat(output_lines.stream(), errors_lines.stream()).anyMatch(line -> crushPattern.matcher(line).find());
    }

    /**
     * A correctness test prints OK for each check that holds and FAILED for each that does not:
     * the run is done when none failed, and its progress is the share of checks that held.
     */
    public static Pair<TaskState, Integer> analyzeCorrectness(List<String> output_lines) {
        // Lines are trimmed and compared ignoring case, and all other lines are ignored. Three OK
        // lines and one FAILED give DoneWithErrors and 75. Four OK lines give Done and 100. With
        // no OK and no FAILED the result is DoneWithErrors and 0.
        int ok = 0, failed = 0;
        for (String line : output_lines)
            if (line.trim().equalsIgnoreCase("OK"))
                ok++;
            else if (line.trim().equalsIgnoreCase("FAILED"))
                failed++;
        // Integer division rounds down, so two OK lines out of three give 66.
        return new Pair<>(((failed == 0) && (ok > 0)) ? TaskState.Done : TaskState.DoneWithErrors, (ok + failed == 0) ? 0 : 100 * ok / (ok + failed));
    }

    /**
     * A performance test is judged by its time alone: it is done when it printed its result.
     */
    public static Pair<TaskState, Integer> analyzePerformance(List<String> output_lines) {
        // Any non-blank line is enough. Empty or all-blank output gives DoneWithErrors and 0.
        return output_lines.stream().anyMatch(line -> !line.isBlank()) ? new Pair<>(TaskState.Done, 100) : new Pair<>(TaskState.DoneWithErrors, 0);
    }

    /**
     * The time a program reports for its own work, in seconds: the number after the last "time"
     * of its output; 0 when it reports none.
     */
    public static double parseCleanTime(String output) {
        // \D*? skips the fewest non-digits after 'time', so 'Time: 1.5e-3 s' gives 0.0015. Each
        // match overwrites res, so the last one wins.
        Matcher matcher = Pattern.compile("(?i)time\\D*?(\\d+(\\.\\d+)?([eE][-+]?\\d+)?)").matcher(output);
        double res = 0;
        while (matcher.find())
            res = Double.parseDouble(matcher.group(1));
        return res;
    }

    /**
     * The number of processes of a grid written as its sizes apart by blanks ("2 2" gives 4, ""
     * gives 1).
     */
    public static int getMatrixProcessors(String matrix) {
        int res = 1;
        // A part that is not an integer makes parseInt throw NumberFormatException, so '2 x 2'
        // fails.
        for (String size : matrix.trim().split("\\s+"))
            if (!size.isEmpty())
                res *= Integer.parseInt(size);
        return res;
    }

    /**
     * The largest number of dimensions of an array in a C file (counted by bracket pairs after a
     * name; comments and string literals are skipped). 0 when there is none.
     */
    public static int getCTestMaxDim(File testFile) throws Exception {
        String text = FileUtils.readFileToString(testFile, Charset.defaultCharset());
        // (?s) lets block comments span lines. String and char literals become empty, so brackets
        // inside them are not counted.
        text = text.replaceAll("(?s)/\\*.*?\\*/", " ")
                .replaceAll("//[^\n]*", " ")
                .replaceAll("\"(\\\\.|[^\"\\\\])*\"", "\"\"")
                .replaceAll("'(\\\\.|[^'\\\\])*'", "''");
        int res = 0;
        Matcher matcher = arrayPattern.matcher(text);
        // Each match counts its '[' characters, so 'int m[2][3][4];' gives 3. Uses in expressions
        // count as well, so 'x = a[i][j]' gives 2.
        while (matcher.find()) {
            int dim = 0;
            for (char c : matcher.group(1).toCharArray())
                if (c == '[')
                    ++dim;
            res = Math.max(res, dim);
        }
        return res;
    }

    /**
     * The latest modification time among the files inside the folder (the folder's own when it is
     * empty).
     */
    public static long getNewestFileDate(File dir) throws Exception {
        // The walk includes dir itself, but only files pass the filter. The first file replaces
        // the folder's own date and later files keep the maximum, so the folder's date is returned
        // only when no file is found.
        long res = dir.lastModified();
        boolean found = false;
        try (Stream<java.nio.file.Path> paths = Files.walk(dir.toPath())) {
            for (File file : paths.map(java.nio.file.Path::toFile).filter(File::isFile).collect(Collectors.toList())) {
                res = found ? Math.max(res, file.lastModified()) : file.lastModified();
                found = true;
            }
        }
        return res;
    }
}
