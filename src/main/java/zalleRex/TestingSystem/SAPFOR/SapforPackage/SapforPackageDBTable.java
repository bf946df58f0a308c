/*
 * Database table of SAPFOR packages. It gives their singular and plural names and builds
 * SapforPackagesForm as their view.
 */
package zalleRex.TestingSystem.SAPFOR.SapforPackage;

import Common.Database.Tables.iDBTable;
import Common.Visual.DataSetControlForm;

import zalleRex.TestingSystem.SAPFOR.SapforPackage.UI.SapforPackagesForm;

import javax.swing.JPanel;

public class SapforPackageDBTable extends iDBTable<SapforPackage> {

    public SapforPackageDBTable() {
        super(SapforPackage.class);
    }

    @Override
    public String getSingleDescription() {
        return "пакет";
    }

    @Override
    public String getPluralDescription() {
        return "пакеты";
    }

    @Override
    protected DataSetControlForm createUI(JPanel mountPanel) {
        // Each call builds a new form bound to this table and to the given panel.
        return new SapforPackagesForm(this, mountPanel);
    }
}
