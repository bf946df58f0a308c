/*
 * Gives compilers their table: the names shown for one row and for many, the form that displays
 * them, and what happens to dependent rows. Makefiles, modules and run configurations depend on a
 * compiler. Each one gets the same FKBehaviour, with DROP for its data and PASSIVE for the current
 * object. The map is a LinkedHashMap, so the dependencies are handled in the order in which they
 * are put here.
 */
package zalleRex.GlobalData.Compiler;

import Common.Database.Objects.DBObject;
import Common.Database.Tables.FKBehaviour;
import Common.Database.Tables.FKCurrentObjectBehaviuor;
import Common.Database.Tables.FKDataBehaviour;
import Common.Database.Tables.iDBTable;
import Common.Visual.DataSetControlForm;

import zalleRex.GlobalData.Compiler.UI.CompilersForm;
import zalleRex.GlobalData.Makefile.Makefile;
import zalleRex.GlobalData.Module.Module;
import zalleRex.GlobalData.RunConfiguration.RunConfiguration;

import java.util.LinkedHashMap;

import javax.swing.JPanel;

public class CompilersDBTable extends iDBTable<Compiler> {
    public CompilersDBTable() {
        super(Compiler.class);
    }

    @Override
    public String getSingleDescription() {
        return "компилятор";
    }

    @Override
    public String getPluralDescription() {
        return "компиляторы";
    }

    @Override
    protected DataSetControlForm createUI(JPanel mountPanel) {
        // The form is built over the given panel each time the table's UI is created.
        return new CompilersForm(this, mountPanel);
    }

    /**
     * Makefiles, modules and run configurations keep their rows when their compiler is deleted;
     * their compiler_id becomes -1.
     */
    @Override
    public LinkedHashMap<Class<? extends DBObject>, FKBehaviour> getFKDependencies() {
        // Insertion order is kept: makefiles, then modules, then run configurations.
        LinkedHashMap<Class<? extends DBObject>, FKBehaviour> res = new LinkedHashMap<>();
        res.put(Makefile.class, new FKBehaviour(FKDataBehaviour.DROP, FKCurrentObjectBehaviuor.PASSIVE));
        res.put(Module.class, new FKBehaviour(FKDataBehaviour.DROP, FKCurrentObjectBehaviuor.PASSIVE));
        res.put(RunConfiguration.class, new FKBehaviour(FKDataBehaviour.DROP, FKCurrentObjectBehaviuor.PASSIVE));
        return res;
    }
}
