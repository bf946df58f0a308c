/*
 * Declares the database table of DVM packages: it binds the table to DVMPackage, supplies Russian
 * singular and plural labels for it, and builds a DVMPackagesForm on the given panel to display
 * it.
 */
package zalleRex.TestingSystem.DVM.DVMPackage;

import Common.Database.Tables.iDBTable;
import Common.Visual.DataSetControlForm;

import zalleRex.TestingSystem.DVM.DVMPackage.UI.DVMPackagesForm;

import javax.swing.JPanel;

public class DVMPackageDBTable extends iDBTable<DVMPackage>
{
    public DVMPackageDBTable()
    {
        super( DVMPackage.class );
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
    protected DataSetControlForm createUI(JPanel mountPanel)
    {
        return new DVMPackagesForm( this,mountPanel);
    }

}
