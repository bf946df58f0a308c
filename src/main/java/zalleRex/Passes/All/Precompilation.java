/*
 * Runs a trial build of the current Fortran project with make and turns the compiler's output into
 * messages attached to project files. canStart checks the make path on Windows and the project
 * language, and performPreparation saves the project, clones it into a fresh temporary workspace
 * and writes a Makefile there for gfortran. body runs make in that workspace through StartProcess,
 * which collects the output lines and exit code into fields that validate and performFinish read.
 * performFinish adds file names to the output and hands it to unpackCompilationOutput, which
 * replaces the files' earlier compiler messages inside one database transaction. On Windows,
 * Interrupt can stop make by setting a static flag that StartProcess checks once make has ended.
 */
package zalleRex.Passes.All;

import Common.Passes.Pass;
import Common.Passes.PassException;
import Common.Utils.Utils_;
import Common.Visual.UI;

import zalleRex.Global;
import zalleRex.GlobalData.Compiler.Compiler;
import zalleRex.GlobalData.Compiler.CompilerType;
import zalleRex.GlobalData.Makefile.Makefile;
import zalleRex.GlobalData.Module.Module;
import zalleRex.GlobalData.Settings.SettingName;
import zalleRex.Passes.PassCode;
import zalleRex.ProjectData.Files.DBProjectFile;
import zalleRex.ProjectData.LanguageName;
import zalleRex.ProjectData.Project.db_project_info;
import zalleRex.Utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.Vector;

import org.apache.commons.io.FileUtils;

public class Precompilation extends Pass<db_project_info> {
    /**
     * Static, so every instance shares it: body sets it to the Windows image name that Interrupt
     * kills, and it stays set after the run.
     */
    protected static String name_to_kill = "";
    /**
     * Set by Interrupt and read by StartProcess only after make has closed its output, so a kill
     * surfaces as a PassException.
     */
    protected static boolean killed = false;

    protected String makepath;
    protected File workspace;
    protected Compiler fortranCompiler;
    protected Makefile makefile;
    protected File makefileFile;
    protected int performanceTime;
    /**
     * Reset to -1 in performPreparation, so validate fails when make never ran to completion.
     */
    protected int exitCode;
    protected Process process = null;
    /**
     * Filled by StartProcess as outputLines joined with newlines; performFinish rewrites it before
     * it is parsed.
     */
    protected String output = "";
    protected Vector<String> outputLines = new Vector<>();

    /**
     * A line that starts with a project file name and contains ':' opens a message, and its second
     * ':' field is the line number. For example, "a.f:12:5:" gives line 12; a line whose field is
     * not a number, such as the linker's "a.f:(.text+0x1b): ...", opens none. Later lines collect
     * until one starts with warning:, error: or note: (any case), which stores the message with
     * type 0, 1 or 2.
     */
    protected static void unpackPrecompilationMessages(db_project_info target, String text) throws Exception {
        boolean messageStarted = false;
        String messageFile = "";
        int messageLine = -1;
        int messageType = -1;
        Vector<String> messageText = new Vector<>();

        // Only one message is open at a time: while one is open, a line naming a project file
        // counts as message text, and a message still open when the text ends is dropped.
        String[] lines = text.split("\n");
        for (String line : lines) {
            if (!messageStarted) {
                loop:
                for (String name : target.db.files.Data.keySet()) {
                    // Names are compared after Utils_.toU, and the first key in the map's order
                    // that starts the line wins, so the loop stops there.
                    if (line.startsWith(Utils_.toU(name))) {
                        String[] data = line.split(":");
                        if ((data.length > 1) && data[1].matches("\\d+")) {
                            messageFile = name;
                            messageLine = Integer.parseInt(data[1]);
                            messageType = -1;
                            messageText = new Vector<>();
                            messageStarted = true;
                            break loop;
                        }
                    }
                }
            } else {
                String lower = line.toLowerCase();
                if (lower.startsWith("warning:")) {
                    // substring(9) drops the 8-character "warning:" prefix and the character after
                    // it, usually a space; the error and note branches do the same with 7 and 6.
                    messageText.add(line.substring(9));
                    messageType = 0;
                } else if (lower.startsWith("error:")) {
                    messageText.add(line.substring(7));
                    messageType = 1;
                } else if (lower.startsWith("note:")) {
                    messageText.add(line.substring(6));
                    messageType = 2;
                }
                // Only a keyword line ends the message: lines "   12 | x = y", "      |   1" and
                // then "Error: Symbol" store one message of type 1 whose text is those three lines
                // joined, with "Symbol" last.
                if (messageType != -1) {
                    // The final -2 tags the message; unpackCompilationOutput clears messages with
                    // the same tag before parsing, so reruns do not pile up.
                    target.db.files.Data.get(messageFile).CreateAndAddNewMessage(messageType, String.join("\n", messageText), messageLine, -2);
                    messageStarted = false;
                } else {
                    // Blank lines are skipped so they never appear in the stored text.
                    if (!line.isEmpty()) {
                        messageText.add(line);
                    }
                }
            }
        }
    }

    @Override
    protected boolean needsAnimation() {
        return true;
    }

    @Override
    protected boolean canStart(Object... args) throws Exception {
        // target is taken from the open project here, so the later steps rely on canStart having
        // run first.
        target = Global.mainModule.getProject();
        // Only on Windows is the make path checked; elsewhere body calls plain make.
        if (Utils_.isWindows()) {
            makepath = Global.mainModule.getDb().settings.get(SettingName.LocalMakePathWindows).toString();
            if (makepath.isEmpty()) {
                Log.Writeln_("Не задан путь к make.exe.\n Укажите его в меню глобальных настроек.\nПредварительная компиляция будет отключена.");
                // An empty or missing path switches the Precompilation setting off through the
                // UpdateSetting pass, so it stays off until the user changes it.
                Global.mainModule.getPass(PassCode.UpdateSetting).Do(SettingName.Precompilation, "0");
                return false;
            } else {
                if (!new File(makepath).exists()) {
                    Log.Writeln_("Файла по пути к make.exe не существует.\nПроверьте правильность его указания в глобальных настройках.\nПредварительная компиляция будет отключена.");
                    Global.mainModule.getPass(PassCode.UpdateSetting).Do(SettingName.Precompilation, "0");
                    return false;
                }
            }
        }
        process = null;
        // Only Fortran projects are built, since the Makefile below has a single Fortran module
        // compiled by gfortran.
        if (!target.languageName.equals(LanguageName.fortran)) {
            Log.Writeln_("Предварительная компиляция поддерживается только для FORTRAN.");
            return false;
        }
        return true;
    }

    /**
     * Empty here; performPreparation puts this into the Makefile's link flags and getFortranFlags
     * into the Fortran module's flags, so subclasses can override both.
     */
    protected String getLinkFlags() {
        return "";
    }

    protected String getFortranFlags() {
        return "";
    }

    /**
     * Called from performPreparation after the project is saved; the analyses it clears are the
     * ones showPreparation then shows as empty.
     */
    protected void prepareForParse() throws Exception {
        target.CleanAnalyses();
    }

    @Override
    protected void performPreparation() throws Exception {
        target.CleanInterruptFile();
        Global.mainModule.getPass(PassCode.Save).Do();
        prepareForParse();

        performanceTime = 0;
        exitCode = -1;

        // A fresh folder under the temp directory, named by Utils_.getDateName, so each run builds
        // apart from earlier ones.
        workspace = Paths.get(Global.TempDirectory.getAbsolutePath(), Utils_.getDateName("precompilation")).toFile();
        FileUtils.forceMkdir(workspace);

        //fortran
        fortranCompiler = new Compiler();
        fortranCompiler.call_command = "gfortran";
        fortranCompiler.type = CompilerType.gnu;

        //makefile
        makefileFile = Paths.get(workspace.getAbsolutePath(), "Makefile").toFile();
        // Anonymous subclasses bind both the Makefile and the Fortran module to the single
        // gfortran compiler built above.
        makefile = new Makefile() {
            @Override
            public Compiler getCompiler() {
                return fortranCompiler;
            }
        };
        makefile.flags = getLinkFlags();

        //modules
        LinkedHashMap<LanguageName, Module> modules = new LinkedHashMap<LanguageName, Module>();
        Module fortranModule = new Module(LanguageName.fortran, null) {
            @Override
            public boolean isSelected() {
                // Returning true unconditionally keeps the Fortran module selected.
                return true;
            }

            @Override
            public Compiler getCompiler() {
                return fortranCompiler;
            }
        };
        fortranModule.flags = getFortranFlags();
        modules.put(LanguageName.fortran, fortranModule);

        // The project is cloned into workspace and the Makefile written beside it, because
        // StartProcess hands workspace to Utils.startScript when it runs make.
        target.Clone(workspace, false);
        FileUtils.write(makefileFile, genMakefileText(modules));
    }

    protected String genMakefileText(LinkedHashMap<LanguageName, Module> modules) throws Exception {
        return makefile.GenerateForPrecompilation(target, modules);
    }

    @Override
    protected void showPreparation() throws Exception {
        Global.mainModule.getUI().getMainWindow().getProjectWindow().ShowNoAnalyses();
        if (Global.mainModule.HasFile()) {
            Global.mainModule.getFile().form.ShowNoMessages();
            Global.mainModule.getFile().form.ShowNoAnalyses();
        }
    }

    @Override
    protected void body() throws Exception {
        if (Utils_.isWindows()) {
            name_to_kill = "make.exe";
            // make runs with -j set to the Kernels setting; on Windows the configured path is
            // quoted so spaces in it stay part of the command.
            StartProcess(Utils_.DQuotes(Global.mainModule.getDb().settings.get(SettingName.LocalMakePathWindows).Value) + " -j " + Global.mainModule.getDb().settings.get(SettingName.Kernels).toString(),
                    target.compilation_maxtime);
        } else
            StartProcess("make -j " + Global.mainModule.getDb().settings.get(SettingName.Kernels).toString(),
                    target.compilation_maxtime);
    }

    /**
     * Blocks until make closes stdout, echoing each line as it arrives, then takes its exit code.
     * If Interrupt ran in the meantime, the run ends with a PassException.
     */
    protected void StartProcess(String command, int maxTime) throws Exception {
        // Reset before each run so a kill from an earlier run does not fail this one.
        killed = false;
        output = "";

        process = Utils.startScript(workspace, workspace, Utils_.getDateName("start_task_script"), command, null);

        outputLines.clear();
        InputStream stdout = process.getInputStream();
        InputStreamReader isrStdout = new InputStreamReader(stdout);
        BufferedReader brStdout = new BufferedReader(isrStdout);
        String line = null;
        while ((line = brStdout.readLine()) != null) {
            ShowMessage2(line);
            outputLines.add(line);
        }
        brStdout.close();
        // waitFor comes only after stdout is drained, so make never stalls on a full output pipe
        // while the pass waits for it.
        exitCode = process.waitFor();
        output = String.join("\n", outputLines);
        if (killed)
            throw new PassException("Процесс был убит");
    }

    @Override
    protected boolean validate() {
        // A non-zero exit code of make, or any output line starting with "error", in any case,
        // fails the pass.
        return (exitCode == 0) && !outputLines.stream().anyMatch(line -> line.toLowerCase().startsWith("error"));
    }

    @Override
    protected void performDone() throws Exception {
    }

    @Override
    protected void performFinish() throws Exception {
        // Each file built under another name gets its project name added after every occurrence:
        // with last_assembly_name "x.f" and name "src/x.f", each "x.f" becomes "x.f", a space and
        // Utils_.RBrackets of "src/x.f".
        for (DBProjectFile file : target.db.files.Data.values()) {
            if (!file.last_assembly_name.isEmpty()) {
                String replacement = file.last_assembly_name + " " + Utils_.RBrackets(file.name);
                output = output.replace(file.last_assembly_name, replacement);
            }
        }
        unpackCompilationOutput(target, output);
    }

    /**
     * Keeps the compiler output with the project and turns it into messages of its files, in
     * place of those of the build before.
     */
    public static void unpackCompilationOutput(db_project_info target, String output) throws Exception {
        // Everything from clearing old messages to saving each file runs in one transaction,
        // committed at the end.
        target.updateCompilationOut(output);
        target.db.BeginTransaction();
        for (DBProjectFile file : target.db.files.Data.values())
            file.CleanMessages(-2);
        unpackPrecompilationMessages(target, output);
        // Every file is written back, including those whose messages were only cleared.
        for (DBProjectFile file : target.db.files.Data.values()) {
            file.father.db.Update(file);
        }
        target.db.Commit();
    }

    @Override
    protected void showFinish() throws Exception {
        Global.mainModule.getUI().getMainWindow().getProjectWindow().RefreshProjectTreeAndMessages();
        if (Global.mainModule.HasFile()) {
            Global.mainModule.getFile().form.ShowCompilationOutput();
            Global.mainModule.getFile().form.FocusCompilationOut();
        }
    }

    @Override
    public void Interrupt() throws Exception {
        if (Utils_.isWindows()) {
            // name_to_kill stays empty until a Windows body has run, so an Interrupt before then
            // does nothing.
            if (!name_to_kill.isEmpty()) {
                killed = true;
                // taskkill /F /T forcibly ends every process with that image name together with
                // its child processes, which closes make's output and lets StartProcess finish.
                Process killer = Runtime.getRuntime().exec("taskkill /FI \"IMAGENAME eq " + name_to_kill + "\" /F /T");
                killer.waitFor();
            }
        } else
            UI.Info("Прерывание процессов под Linux не реализовано");
    }
}
