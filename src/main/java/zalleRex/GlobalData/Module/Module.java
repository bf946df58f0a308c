/*
 * Holds one language's compile step within a makefile: the language, the chosen compiler's key,
 * the command, the flags and the `on` flag. The compiler is looked up by key in the Compiler table
 * on every call, so a deleted compiler simply reads as null. The table's check mark is bound to
 * `on`, and changing it writes the row to the database at once.
 */
package zalleRex.GlobalData.Module;

import Common.MainModule_;
import Common.Database.Objects.iDBObject;
import Common.Utils.Utils_;

import zalleRex.GlobalData.Compiler.Compiler;
import zalleRex.GlobalData.Makefile.Makefile;
import zalleRex.ProjectData.LanguageName;

import com.sun.org.glassfish.gmbal.Description;

/**
 * The compile step of one language inside a makefile.
 */
public class Module extends iDBObject {
    @Description("DEFAULT -1")
    public int makefile_id = -1;
    public LanguageName language = LanguageName.n;
    @Description("DEFAULT -1")
    public int compiler_id = -1;
    public String command = "";
    public String flags = "";
    /**
     * Whether the module takes part in the build; it is the row's check mark, and it is stored.
     */
    public boolean on = true;

    public Module() {
    }

    /**
     * makefile may be null for a module that is not stored.
     */
    public Module(LanguageName language_in, Makefile makefile) {
        language = language_in;
        // A null makefile leaves the key at -1, the same value as the field default.
        makefile_id = (makefile == null) ? -1 : makefile.id;
    }

    /**
     * The compiler, or null when it is not set or no longer exists.
     */
    public Compiler getCompiler() {
        return MainModule_.instance.getDb().getTable(Compiler.class).get(compiler_id);
    }

    public String getCompilerDescription() {
        Compiler compiler = getCompiler();
        // Shows "?" when no compiler is set or it has been deleted.
        return (compiler == null) ? "?" : compiler.getDialogName();
    }

    @Override
    public boolean isSelected() {
        return on;
    }

    /**
     * The check mark is stored at once, so it survives a restart.
     */
    @Override
    public void select(boolean flag) {
        // Returns early when nothing changes, so no needless database write is made.
        if (on == flag) return;
        on = flag;
        try {
            MainModule_.instance.getDb().Update(this);
        } catch (Exception ex) {
            // A failed update is only logged; the new value stays in memory.
            Utils_.MainLog.PrintException(ex);
        }
    }
}
