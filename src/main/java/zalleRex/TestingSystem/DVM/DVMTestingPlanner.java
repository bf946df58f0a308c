/*
 * Drives DVM test packages on a machine. perform checks that the current server is the one that
 * created the thread, fetches the active packages for the machine's URL and hands each to
 * PerformPackage. The static helpers build a makefile for one test directory: sources are grouped
 * by language, each language gets compile variables and per-object rules, and every object links
 * into a binary named "0". getTestsFromJson and getTasksInfo read the loaded package payload and
 * result files back into test directories and task states.
 */
package zalleRex.TestingSystem.DVM;

import Common.Utils.Utils_;

import zalleRex.Global;
import zalleRex.GlobalData.Tasks.TaskState;
import zalleRex.ProjectData.Files.ProjectFile;
import zalleRex.ProjectData.LanguageName;
import zalleRex.Repository.Server.ServerCode;
import zalleRex.TestingSystem.Common.TasksPackageState;
import zalleRex.TestingSystem.Common.TestingPlanner;
import zalleRex.TestingSystem.DVM.DVMPackage.DVMPackage;
import zalleRex.TestingSystem.DVM.DVMTasks.DVMCompilationTask;
import zalleRex.TestingSystem.DVM.DVMTasks.DVMTask;
import zalleRex.Utils;

import java.io.File;
import java.io.FileFilter;
import java.nio.charset.Charset;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Vector;

import org.apache.commons.io.FileUtils;

public abstract class DVMTestingPlanner extends TestingPlanner<DVMPackage> {
    
    public DVMTestingPlanner(String[] args) {
        super(args);
    }
    
    /**
     * Lists only regular files directly in test. Each is wrapped by bare name, with no parent
     * path, and kept if isNotExcludedProgram accepts it.
     */
    static LinkedHashMap<LanguageName, Vector<ProjectFile>> getTestPrograms(File test) {
        LinkedHashMap<LanguageName, Vector<ProjectFile>> res = new LinkedHashMap<>();
        // The keys are seeded in advance so that add always finds a vector for these languages;
        // the LinkedHashMap order fixes the makefile sections as fortran, then c, then cpp.
        res.put(LanguageName.fortran, new Vector<>());
        res.put(LanguageName.c, new Vector<>());
        res.put(LanguageName.cpp, new Vector<>());
        File[] files = test.listFiles(new FileFilter() {
            @Override
            public boolean accept(File pathname) {
                return pathname.isFile();
                
            }
        });
        // listFiles returns null when test is not a readable directory; the three lists are then
        // returned empty.
        if (files !=null) {
            for (File file : files) {
                ProjectFile projectFile = new ProjectFile(new File(file.getName()));
                if (projectFile.isNotExcludedProgram())
                    res.get(projectFile.languageName).add(
                            projectFile
                    );
            }
        }
        return res;
    }
    
    static void generateForLanguage(
            String dvm_drv,
            LanguageName language, 
            Vector<ProjectFile> language_programs, 
            Vector<String> titles, 
            Vector<String> objects, 
            Vector<String> bodies, 
            String flags
    ) {
        // A language with no programs contributes no variables, rules or objects, so the makefile
        // mentions only languages that are present.
        if (!language_programs.isEmpty()) {
            // For example, a language whose string is fortran gives the prefix FORTRAN_, naming
            // FORTRAN_COMMAND, FORTRAN_FLAGS and FORTRAN_OBJECTS.
            String LANG_ = language.toString().toUpperCase() + "_";
            Vector<String> module_objects = new Vector<>();   
            String module_body = "";                     
            // Numbering restarts at 1 for each language; the language prefix keeps names distinct,
            // so two Fortran files become fortran_1.o and fortran_2.o, each passed through
            // DQuotes.
            int i = 1;
            for (ProjectFile program : language_programs) {
                String object = Utils_.DQuotes(language + "_" + i + ".o");
                module_objects.add(object);
                // Each rule compiles one source with -c into its object, using the language's
                // command and flags variables plus the file's style options.
                module_body = module_body +
                        object + ":\n\t" +
                        String.join(" ", Utils.MFVar(LANG_ + "COMMAND"), Utils.MFVar(LANG_ + "FLAGS"), program.getStyleOptions(), 
                                "-c", program.getQSourceName(), "-o", object + "\n\n");
                i++;
            }
            // The trailing empty string ends the block with a newline before the next language's
            // block.
            titles.add(String.join("\n", 
                        LANG_ + "COMMAND=" + Utils_.DQuotes(dvm_drv) + " " + language.getDVMCompile(),
                        LANG_ + "FLAGS=" + flags,
                        LANG_ + "OBJECTS=" + String.join(" ", module_objects), "")
            );
            objects.add(Utils.MFVar(LANG_ + "OBJECTS"));
            bodies.add(module_body);
        }                       
    }
    
    /**
     * All languages share the same flags, while the link command comes from test_language alone.
     * The binary "0" depends on every language's OBJECTS variable, and its recipe links them all.
     */
    static String generateMakefile(File test, LanguageName test_language, String dvm_drv, String flags) {
        
        LinkedHashMap<LanguageName, Vector<ProjectFile>> programs = getTestPrograms(test);
        Vector<String> titles = new Vector<>();
        Vector<String> objects = new Vector<>();  
        Vector<String> bodies = new Vector<>();
        String binary = Utils_.DQuotes("0");
        
        for (LanguageName languageName : programs.keySet()) {
            generateForLanguage(dvm_drv, languageName, programs.get(languageName), titles, objects, bodies, flags);
        }        
                
        return String.join("\n", 
                "LINK_COMMAND=" + Utils_.DQuotes(dvm_drv) + " " + test_language.getDVMLink(),
                "LINK_FLAGS=" + flags + "\n",                
                String.join("\n", titles),                
                "all: " + binary,
                binary + " : " + String.join(" ", objects),
                "\t" + Utils.MFVar("LINK_COMMAND") + " " + Utils.MFVar("LINK_FLAGS") + " " + String.join(" ", objects) + " -o " + binary,
                String.join(" ", bodies));        
    }   
    
    /**
     * Requires testingPackage.package_json to be loaded, as after readJson. Test ids are
     * deduplicated in first-seen order, so tasks with test ids 5, 5, 7 give two entries, each
     * mapped to TestsDirectory/<id>.
     */
    LinkedHashMap<Integer, File> getTestsFromJson() {        
        LinkedHashMap<Integer, File> res = new LinkedHashMap<>();                
        for (DVMCompilationTask task : testingPackage.package_json.compilationTasks) {
            if (!res.containsKey(task.test_id))
                res.put(task.test_id, 
                        Paths.get(Global.TestsDirectory.getAbsolutePath(), String.valueOf(task.test_id)).toFile()
                );
        }
        return res;
    }
    
    public void getTasksInfo(List<? extends DVMTask> tasks, String file_name) throws Exception {
        // Indexes tasks by id; if two tasks share an id, the later one wins.
        LinkedHashMap<Integer, DVMTask> sorted_tasks = new LinkedHashMap<>();
        for(DVMTask task : tasks)
            sorted_tasks.put(
                    task.id,
                    task
            );
        // The file lives in results/<file_name> under the package's local workspace.
        File info_file = Paths.get(packageLocalWorkspace.getAbsolutePath(), "results", file_name).toFile();
        List<String> lines = FileUtils.readLines(info_file, Charset.defaultCharset());
        for (String packed : lines) {
            if (!packed.isEmpty()) {
                // Each non-empty line must read "id state time" separated by single spaces, the
                // state must be a TaskState constant name and the id must belong to one of the
                // given tasks.
                String[] data = packed.split(" ");
                int id = Integer.parseInt(data[0]);
                TaskState state = TaskState.valueOf(data[1]);
                double time = Double.parseDouble(data[2]);
                DVMTask task = sorted_tasks.get(id);
                task.state = state;
                // A timed-out task gets maxtime + 1 instead of its reported time; with maxtime 30,
                // the line "12 AbortedByTimeout 3.5" sets Time to 31.
                task.Time = state.equals(TaskState.AbortedByTimeout) ? task.maxtime + 1: time;
            }
        }
    }
    
    @Override
    protected void Print(String message) {
        // Output goes to both stdout and the main log only when printing is on; a failure is
        // printed and not rethrown.
        try {
            if (isPrintOn()) {
                System.out.println(message);
                Utils_.MainLog.Print(message);            
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    

    @Override
    protected ServerCode getActivePackagesCode() {
        // perform uses this code to ask the server for the machine's active DVM packages.
        return ServerCode.GetFirstActiveDVMPackageForMachineURL;
    }

    @Override
    protected ServerCode getCheckIfNeedsKillCode() {
        return ServerCode.DVMPackageNeedsKill; 
    }
    
    @Override
    protected TasksPackageState getStateAfterStart() {
        return TasksPackageState.CompilationWorkspacesCreation;
    }
    
    protected abstract boolean CheckModules() throws Exception;

    @Override
    protected void ServerConnectionError(ServerCode code_in, String logText) throws Exception {
        // Ends the run with a message naming the failed server command ("Could not execute command
        // ... on the testing server") followed by the log text.
        Finalize("Не удалось выполнить команду " + code_in + " на сервере тестирования" +"\n" + logText);                  
    }
        
    @Override
    public void perform() throws Exception {
        Print("Проверка сервера...");
        String currentServerName = (String)ServerCommand(ServerCode.GetServerName); 
        Print("имя текущего сервера " + Utils_.Brackets(currentServerName));
        Print("имя сервера, создавшего нить " + Utils_.Brackets(serverName));         
        // Calls Finalize when the server answering now differs from serverName, the server that
        // created the thread.
        if (!serverName.equals(currentServerName))
            Finalize("Несоответствующий сервер");
        Print("Запрос активных пакетов для машины " + Utils_.Brackets(machine.getURL()));
        // Cleared before the request so no earlier package is still current while the new list is
        // fetched.
        testingPackage = null;
        // The request passes the machine URL and a null second argument; the result is cast to a
        // vector of DVM packages.
        Vector<DVMPackage> activePackages = 
                (Vector<DVMPackage>)ServerCommand(
                        getActivePackagesCode(), 
                        machine.getURL(), 
                        null
        );
        if (activePackages.isEmpty())
            Finalize("Не найдено активных пакетов для машины " + Utils_.Brackets(machine.getURL()));
        // Packages are processed one at a time, in the order the server returned them.
        for (DVMPackage activePackage : activePackages) {
            PerformPackage(activePackage);
        }
    }
}
