package zalleRex.GlobalData.Makefile;

import Common.Database.Objects.iDBObject;
import Common.MainModule_;
import Common.Utils.TextLog;

import zalleRex.GlobalData.Compiler.Compiler;
import zalleRex.GlobalData.Module.Module;
import zalleRex.ProjectData.LanguageName;
import zalleRex.ProjectData.Project.db_project_info;

import com.sun.org.glassfish.gmbal.Description;

import java.util.LinkedHashMap;
import java.util.Vector;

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
        if (getCompiler() == null)
            log.Writeln_("Не назначен компилятор для компоновки");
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
     * Makefile text for the project's active programs and this makefile's selected modules.
     */
    public String Generate(db_project_info project) throws Exception {
        throw new UnsupportedOperationException();
    }

    /**
     * Makefile text for precompilation with the given modules.
     */
    public String GenerateForPrecompilation(db_project_info project, LinkedHashMap<LanguageName, Module> modules) throws Exception {
        throw new UnsupportedOperationException();
    }
}
