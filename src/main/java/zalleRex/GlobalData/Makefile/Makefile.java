/*
 * Describes a build as a linker compiler id, link flags, and the modules whose makefile_id points
 * here. Validate logs what blocks a build, and GenerateForPrecompilation writes one compile rule
 * per program file of each selected module. Generate then puts a link rule in front of that text.
 * Object names are numbered across all languages and also stored into each file's
 * last_assembly_name.
 */
package zalleRex.GlobalData.Makefile;

import Common.Database.Objects.iDBObject;
import Common.MainModule_;
import Common.Utils.TextLog;
import Common.Utils.Utils_;

import zalleRex.GlobalData.Compiler.Compiler;
import zalleRex.GlobalData.Compiler.CompilerType;
import zalleRex.GlobalData.Module.Module;
import zalleRex.ProjectData.Files.DBProjectFile;
import zalleRex.ProjectData.Files.LanguageStyle;
import zalleRex.ProjectData.LanguageName;
import zalleRex.ProjectData.Project.db_project_info;
import zalleRex.Utils;

import com.sun.org.glassfish.gmbal.Description;

import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;
import java.util.regex.Pattern;

/**
 * Build description: a linker compiler with its flags, and one module per language. The Makefile
 * uploaded for a build is generated from it.
 */
public class Makefile extends iDBObject {
    /**
     * Linker; -1 when none is set.
     */
    @Description("DEFAULT -1")
    public int compiler_id = -1;
    /**
     * Link flags.
     */
    public String flags = "";

    public Makefile() {
    }

    /**
     * The linker, or null when it is not set or no longer exists.
     */
    public Compiler getCompiler() {
        return MainModule_.instance.getDb().getTable(Compiler.class).get(compiler_id);
    }

    /**
     * Modules of this makefile in the global database.
     */
    public Vector<Module> getModules() {
        Vector<Module> res = new Vector<>();
        for (Module module : MainModule_.instance.getDb().getTable(Module.class).Data.values())
            if (module.makefile_id == id) res.add(module);
        return res;
    }

    /**
     * Writes every problem that prevents a build to log.
     */
    public void Validate(TextLog log) {
        // Problems are written, not thrown, so every check runs and all the messages reach the
        // log.
        if (getCompiler() == null)
            log.Writeln_("Не назначен компилятор для компоновки");
        // Only selected modules count, and only their compilers are checked; an unselected module
        // with no compiler passes.
        int selected = 0;
        for (Module module : getModules())
            if (module.isSelected()) {
                selected++;
                if (module.getCompiler() == null)
                    log.Writeln_("Не назначен компилятор для языка " + module.language.getDescription());
            }
        if (selected == 0)
            log.Writeln_("Не выбран ни один языковой модуль");
    }

    /**
     * Makefile text for the project's active programs and this makefile's selected modules: the
     * objects of the precompilation rules, linked into the binary 0.
     */
    public String Generate(db_project_info project) throws Exception {
        LinkedHashMap<LanguageName, Module> modules = new LinkedHashMap<>();
        // Keyed by language, so when two modules share a language, the one met later replaces the
        // earlier.
        for (Module module : getModules()) modules.put(module.language, module);
        String text = GenerateForPrecompilation(project, modules);
        // The object list is cut from the first line, which always starts with "all: ". For
        // example, "all: 1.o 2.o\n..." gives "1.o 2.o", and the result begins "all: 0\n0: 1.o
        // 2.o\n\t<linker> <flags> 1.o 2.o -o 0\n", followed by the compile rules.
        String objects = text.substring("all: ".length(), text.indexOf('\n'));
        return "all: 0\n0: " + objects + "\n\t" + getCompiler().call_command + " " + flags + " " + objects + " -o 0\n" + text.substring(text.indexOf('\n') + 1);
    }

    /**
     * Makefile text for precompilation with the given modules.
     */
    public String GenerateForPrecompilation(db_project_info project, LinkedHashMap<LanguageName, Module> modules) throws Exception {
        Vector<String> objects = new Vector<>();
        StringBuilder rules = new StringBuilder();
        for (Map.Entry<LanguageName, Vector<DBProjectFile>> programs : project.getPrograms().entrySet()) {
            Module module = modules.get(programs.getKey());
            // A language with no module, or with an unselected one, is left out of the build
            // entirely.
            if ((module == null) || !module.isSelected())
                continue;
            // Sorting a copy leaves the project's own program list in its original order.
            Vector<DBProjectFile> files = new Vector<>(programs.getValue());
            // A file that defines a module is compiled before the files that may use it; each file
            // waits for its source, the Makefile (so a change of flags or compiler rebuilds it) and the
            // ones before it. A DVM compiler takes the file's DVM source-form options, others gfortran's.
            files.sort(Comparator.comparing(file -> !modulePattern.matcher(Utils.ReadAllText(file.file)).find()));
            for (DBProjectFile file : files) {
                // Numbering continues from earlier languages: two files of one language and then
                // one of another give 1.o, 2.o and 3.o.
                file.last_assembly_name = (objects.size() + 1) + ".o";
                rules.append(file.last_assembly_name).append(": ").append(Utils_.toU(file.name)).append(" Makefile ").append(String.join(" ", objects)).append("\n\t")
                        .append(module.getCompiler().call_command).append(" ").append(module.command).append(" ").append(module.flags).append(" ")
                        .append(module.getCompiler().type == CompilerType.dvm ? file.getStyleOptions() : getGnuStyleOptions(file.style)).append(" -c ").append(Utils_.DQuotes(Utils_.toU(file.name)))
                        .append(" -o ").append(file.last_assembly_name).append("\n");
                objects.add(file.last_assembly_name);
            }
        }
        return "all: " + String.join(" ", objects) + "\n" + rules;
    }

    /**
     * Case-insensitive and multiline, so a line "  MODULE solver" matches, while "module procedure
     * foo" does not.
     */
    private static final Pattern modulePattern = Pattern.compile("(?im)^\\s*module\\s+(?!procedure\\b)\\w+");

    /**
     * The source form options of the GNU compilers for a Fortran style.
     */
    private static String getGnuStyleOptions(LanguageStyle style) {
        switch (style) {
            case free:
                return "-ffree-form";
            case extended:
                return "-ffixed-line-length-132";
            case fixed:
                return "-ffixed-form";
            default:
                // Any other style adds no source-form option.
                return "";
        }
    }
}
