/*
 * Table of language modules: it supplies the singular and plural names used in the interface and
 * builds a ModulesForm as its view on the given panel.
 */
package zalleRex.GlobalData.Module;

import Common.Database.Tables.iDBTable;
import Common.Visual.DataSetControlForm;

import zalleRex.GlobalData.Module.UI.ModulesForm;

import javax.swing.JPanel;

public class ModulesDBTable extends iDBTable<Module> {
    public ModulesDBTable() {
        super(Module.class);
    }

    @Override
    public String getSingleDescription() {
        return "языковой модуль";
    }

    @Override
    public String getPluralDescription() {
        return "языковые модули";
    }

    @Override
    protected DataSetControlForm createUI(JPanel mountPanel) {
        return new ModulesForm(this, mountPanel);
    }
}
