/*
 * Drives the SAPFOR program in two ways. The static methods work on a project folder. parse writes
 * an options file for each program and a project list, runs the driver's PARSE_FILES pass, and
 * then rewrites files.proj to list dependency files, which performScript and getMinMaxDim pass to
 * later runs. The instance methods serve a desktop session: cd sets the folder, and each Run
 * starts the program once and keeps its output and exit code in shared fields. RunAnalysis and
 * RunTransformation copy those into the service folder's logs. UpdateProjectFiles(true) must come
 * before a transformation for UpdateProjectFiles(false) to undo it.
 */
package zalleRex.Repository.Component.Sapfor;

import Common.Passes.PassException;
import Common.Utils.Utils_;

import zalleRex.Global;
import zalleRex.Passes.PassCode;
import zalleRex.Passes.Sapfor.SapforAnalysis;
import zalleRex.ProjectData.Files.DBProjectFile;
import zalleRex.ProjectData.Files.FileType;
import zalleRex.ProjectData.Files.ProjectFile;
import zalleRex.ProjectData.LanguageName;
import zalleRex.ProjectData.Project.db_project_info;
import zalleRex.Repository.Component.Component;
import zalleRex.TestingSystem.Common.Test.Test;
import zalleRex.Utils;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.io.FileUtils;

/**
 * The SAPFOR system: the desktop session that analyses and transforms the current project, and
 * the runs of its driver program on the testing server.
 */
public abstract class Sapfor extends Component {
    /**
     * Which transformations the last parse allows.
     */
    public static TransformationPermission transformationPermission = TransformationPermission.None;

    /**
     * Texts of the project's files before the last transformation, by file name; empty when there
     * is nothing to undo.
     */
    public LinkedHashMap<String, String> OldFiles = new LinkedHashMap<>();
    /**
     * Stays null until cd. ProcessBuilder then runs the program in the current directory of this
     * process.
     */
    protected File workDirectory = null;
    /**
     * Overwritten by every Run and cleared by Restart. getOutput and the log writers read it.
     */
    private String output = "";
    private int errorCode = 0;
    /**
     * Holds lower-cased names, filled only by GetIntrinsics.
     */
    private final LinkedHashSet<String> intrinsics = new LinkedHashSet<>();

    @Override
    public String getLogName() {
        return "Sapfor";
    }

    //--- driver runs ------------------------------------------------------------------------------

    /**
     * Parses the Fortran programs of dir as the desktop session does: each gets the options file
     * with the flags and its dependency file, and the driver parses the list of them; its log is
     * parse_out.txt and parse_err.txt in the service folder. The dependency files are listed in
     * the project file for the analyses that follow.
     */
    public static boolean parse(File drv, File dir, String flags) throws Exception {
        File data = new File(dir, db_project_info.data_folder), options = new File(data, "options");
        Vector<String> programs = new Vector<>(), deps = new Vector<>();
        // A null extension list with recursion lists every file in every subfolder.
        for (File file : FileUtils.listFiles(dir, null, true)) {
            ProjectFile program = new ProjectFile(file);
            // Files inside the service folder are skipped, so the .opt and .dep files written
            // there are never taken for programs.
            if (!file.toPath().startsWith(data.toPath()) && program.languageName.equals(LanguageName.fortran) && program.fileType.equals(FileType.program)) {
                // The name is relative to dir, so dir/src/a.f becomes src/a.f, with options file
                // options/src/a.f.opt.
                String name = Utils_.toU(dir.toPath().relativize(file.toPath()).toString());
                File dep = new File(options, name + ".dep");
                // The options file has two lines: the flags joined to the file's style options and
                // trimmed, then the dependency file's path. For example, empty flags and the style
                // "-ffree" give "-ffree".
                FileUtils.writeLines(new File(options, name + ".opt"), List.of((flags + " " + program.getStyleOptions()).trim(), dep.getAbsolutePath()));
                programs.add(name);
                deps.add(dep.getAbsolutePath());
            }
        }
        File proj = new File(data, "files.proj");
        FileUtils.writeLines(proj, programs);
        Process process = new ProcessBuilder(drv.getAbsolutePath(), "-passN", "PARSE_FILES", "-proj", proj.getAbsolutePath(),
                "-res", new File(data, "parse_res.txt").getAbsolutePath()).directory(dir)
                .redirectOutput(new File(data, "parse_out.txt")).redirectError(new File(data, "parse_err.txt")).start();
        // Only the exit code counts here. The parse logs are not searched for ERROR lines.
        boolean res = process.waitFor() == 0;
        // files.proj is rewritten whatever the result, so later -proj runs get the dependency
        // files of this parse, not the sources.
        FileUtils.writeLines(proj, deps);
        return res;
    }

    /**
     * Runs the driver in dir with the command and the flags over the files of its last parse,
     * from a script of this name; the output and the errors go to these files of the service
     * folder. True when the driver ends well and its logs show no failure.
     */
    public static boolean performScript(String scriptName, File drv, File dir, String command, String flags,
                                        String outName, String errName) throws Exception {
        File data = new File(dir, db_project_info.data_folder), out = new File(data, outName), err = new File(data, errName);
        // The command goes through a script, so the output redirections are part of the script
        // text. Every path is double-quoted in case it contains spaces.
        Process process = Utils.startScript(data, dir, scriptName, String.join(" ", Utils_.DQuotes(drv.getAbsolutePath()), command, flags,
                "-proj", Utils_.DQuotes(new File(data, "files.proj").getAbsolutePath()), "1>" + Utils_.DQuotes(out.getAbsolutePath()),
                "2>" + Utils_.DQuotes(err.getAbsolutePath())));
        // A zero exit code is not enough: a single line starting with ERROR in either log also
        // means failure.
        return (process.waitFor() == 0) && checkLines(new Vector<>(FileUtils.readLines(out, StandardCharsets.UTF_8)))
                && checkLines(new Vector<>(FileUtils.readLines(err, StandardCharsets.UTF_8)));
    }

    /**
     * The version number defined in SAPFOR's version.h.
     */
    public static int readVersionFromCode(File versionFile) throws Exception {
        // Takes the first #define whose value is a number; "#define V 7" gives 7. An earlier
        // numeric define in the file would be taken instead.
        Matcher number = Pattern.compile("#define\\s+\\w+\\s+(\\d+)").matcher(FileUtils.readFileToString(versionFile, StandardCharsets.UTF_8));
        if (!number.find())
            throw new PassException("Не найден номер версии в файле " + versionFile.getAbsolutePath());
        // Numbers beyond the int range throw NumberFormatException.
        return Integer.parseInt(number.group(1));
    }

    /**
     * Copies the driver into a new temporary file, so that a run does not hold the original.
     */
    public static File getTempCopy(File binary) throws Exception {
        File copy = Utils.getTempFileName(binary.getName());
        FileUtils.copyFile(binary, copy);
        copy.setExecutable(true);
        return copy;
    }

    /**
     * The test's largest dimension: the largest rank of an array its programs declare, which the
     * driver's array analysis gives after a parse. False when either run fails.
     */
    public static boolean getMinMaxDim(File binary, File projectDir, Test test) throws Exception {
        // Parses with no flags. files.proj then lists the dependency files that the ARRAYS pass
        // reads.
        if (!parse(binary, projectDir, ""))
            return false;
        File data = new File(projectDir, db_project_info.data_folder), result = new File(data, "arrays.txt");
        Process process = new ProcessBuilder(binary.getAbsolutePath(), "-passN", "ARRAYS", "-proj", new File(data, "files.proj").getAbsolutePath(),
                "-res", result.getAbsolutePath()).directory(projectDir).redirectErrorStream(true).redirectOutput(new File(data, "out.txt")).start();
        if (process.waitFor() != 0)
            return false;
        // Array lines: A|name|file|line|unit|rank|distributed.
        test.max_dim = 0;
        for (String line : FileUtils.readLines(result, StandardCharsets.UTF_8))
            if (line.startsWith("A|"))
                test.max_dim = Math.max(test.max_dim, Integer.parseInt(line.split("\\|")[5]));
        return true;
    }

    /**
     * False when the lines of a driver log show a failure.
     */
    public static boolean checkLines(Vector<String> lines) {
        // SAPFOR writes its errors as "ERROR - [#n: file: line l]: text".
        return lines.stream().noneMatch(line -> line.startsWith("ERROR"));
    }

    /**
     * The pass codes a testing command may name.
     */
    public static Vector<PassCode> getScenariosCodes() {
        // Keeps the codes whose testing command is not empty, in the enum's order.
        Vector<PassCode> res = new Vector<>();
        for (PassCode code : PassCode.values())
            if (!code.getTestingCommand().isEmpty())
                res.add(code);
        return res;
    }

    //--- desktop session --------------------------------------------------------------------------

    /**
     * Marks every analysis as not done.
     */
    public void ResetAllAnalyses() {
        // Only passes that are SapforAnalysis are reset, and the other passes keep their state.
        for (PassCode code : PassCode.values())
            if (Global.mainModule.getPass(code) instanceof SapforAnalysis)
                Global.mainModule.getPass(code).Reset();
    }

    /**
     * The folder the session works in: the open project's home, or the home directory.
     */
    public void cd(File directory) throws Exception {
        // Only stores the folder, without checking it. Every later Run starts there.
        workDirectory = directory;
    }

    /**
     * Starts a new session: the program runs once for each request, so only the answer of the last
     * request is dropped.
     */
    public void Restart() throws Exception {
        output = "";
        errorCode = 0;
    }

    /**
     * Asks the program for the names of the standard procedures.
     */
    public void GetIntrinsics() throws Exception {
        // Cleared first, so repeated calls do not accumulate names.
        intrinsics.clear();
        // Each line is trimmed and lower-cased, so " ABS\r" is stored as "abs".
        for (String name : Run("-intrinsics").split("\n"))
            if (!name.isBlank())
                intrinsics.add(name.trim().toLowerCase());
    }

    public boolean isIntrinsic(String name) {
        // Also lower-cases the name it is given, so the lookup ignores case. It is always false
        // before GetIntrinsics.
        return intrinsics.contains(name.toLowerCase());
    }

    /**
     * Runs the program with these arguments in the working folder; its output becomes getOutput(),
     * its exit code getErrorCode().
     */
    private String Run(String... args) throws Exception {
        Vector<String> command = new Vector<>();
        // The program run is always this component's file in the components folder.
        command.add(getFile().getAbsolutePath());
        command.addAll(Arrays.asList(args));
        Process process = new ProcessBuilder(command).directory(workDirectory).redirectErrorStream(true).start();
        // All output is read before waitFor, so the program does not block on a full pipe.
        output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        errorCode = process.waitFor();
        return output;
    }

    /**
     * Runs one analysis phase over the files listed in projFile and returns its packed answer.
     * The log of the phase is kept in the project's service folder: parse_out.txt for the parse,
     * out.txt for the others.
     */
    public String RunAnalysis(String phase, File projFile, String args) throws Exception {
        File data = new File(workDirectory, db_project_info.data_folder);
        File result = new File(data, "result.txt");
        // An old result is deleted first, so a phase that writes none returns an empty string, not
        // a stale answer.
        Files.deleteIfExists(result.toPath());
        // A null args leaves out the -args option entirely.
        if (args == null)
            Run("-passN", phase, "-proj", projFile.getAbsolutePath(), "-res", result.getAbsolutePath());
        else
            Run("-passN", phase, "-proj", projFile.getAbsolutePath(), "-res", result.getAbsolutePath(), "-args", args);
        // Each phase overwrites its log, so only the latest parse and the latest other phase are
        // kept.
        Files.writeString(new File(data, phase.equals("PARSE_FILES") ? "parse_out.txt" : "out.txt").toPath(), output);
        return result.exists() ? Files.readString(result.toPath()) : "";
    }

    /**
     * With true, keeps the texts of the project's files in OldFiles before a modification; with
     * false, writes them back into the project (undo of the last modification).
     */
    public void UpdateProjectFiles(boolean mode) throws Exception {
        db_project_info project = Global.mainModule.getProject();
        // Snapshot mode takes the text of every file currently in the project.
        if (mode) {
            // The texts before a modification, kept for its undo.
            OldFiles.clear();
            for (DBProjectFile file : project.db.files.Data.values())
                OldFiles.put(file.name, FileUtils.readFileToString(file.file, StandardCharsets.UTF_8));
        } else {
            // Only files still in the project are written back; names no longer there are skipped.
            for (String name : OldFiles.keySet())
                if (project.db.files.containsKey(name))
                    FileUtils.writeStringToFile(project.db.files.get(name).file, OldFiles.get(name), StandardCharsets.UTF_8);
            // Cleared after restoring, so a second undo changes nothing.
            OldFiles.clear();
        }
    }

    /**
     * Runs the transformation of this code (a number, or the name of an editor's transformation)
     * over the parsed files listed in projFile, writing the transformed project into outDir;
     * false when SAPFOR refuses it, its messages are then in getOutput().
     */
    public boolean RunTransformation(String code, File outDir, File projFile, String args) throws Exception {
        // -t gives the transformation and -F the folder to write the result into.
        if (args == null)
            Run("-t", code, "-F", outDir.getAbsolutePath(), "-proj", projFile.getAbsolutePath());
        else
            Run("-t", code, "-F", outDir.getAbsolutePath(), "-proj", projFile.getAbsolutePath(), "-args", args);
        // Overwrites the same out.txt that RunAnalysis writes for non-parse phases.
        Files.writeString(new File(workDirectory, db_project_info.data_folder + "/out.txt").toPath(), output);
        // Only the exit code decides. The output is not searched for ERROR lines, unlike in
        // performScript.
        return errorCode == 0;
    }

    public String getOutput() {
        return output;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
