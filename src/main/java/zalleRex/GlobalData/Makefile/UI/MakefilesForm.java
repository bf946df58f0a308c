/*
 * Shows makefiles with linker and flags columns. Its menu offers Compile plus add, edit and
 * delete, and MakefileDialog serves add and edit.
 */
package zalleRex.GlobalData.Makefile.UI;

import Common.Database.Tables.DataSet;
import Common.Passes.PassCode_;
import Common.Visual.DataSetControlForm;
import Common.Visual.Menus.DataMenuBar;
import Common.Visual.Tables.ColumnInfo;
import Common.Visual.Windows.Dialog.DBObjectDialog;

import zalleRex.GlobalData.Compiler.Compiler;
import zalleRex.GlobalData.Makefile.Makefile;
import zalleRex.Passes.PassCode;

import javax.swing.JPanel;

/**
 * Table of makefiles. The current makefile is the one Compile builds with.
 */
public class MakefilesForm extends DataSetControlForm<Makefile> {
    public MakefilesForm(DataSet<?, Makefile> dataSource_in, JPanel mountPanel_in) {
        super(dataSource_in, mountPanel_in);
    }

    @Override
    protected void createColumns() {
        AddColumns(
                new ColumnInfo<Makefile>("компоновщик") {
                    @Override
                    public Object getFieldAt(Makefile object) {
                        Compiler compiler = object.getCompiler();
                        // A linker id of -1, or one that points to no compiler, shows "?" instead
                        // of failing.
                        return compiler == null ? "?" : compiler.getDialogName();
                    }
                },
                new ColumnInfo<Makefile>("флаги") {
                    @Override
                    public Object getFieldAt(Makefile object) {
                        return object.flags;
                    }
                }
        );
    }

    @Override
    public DataMenuBar createMenuBar() {
        // Compile is listed first, ahead of the passes that change the makefile rows.
        return new DataMenuBar(dataSource.getPluralDescription(), PassCode.Compile, PassCode.AddMakefile, PassCode.EditMakefile, PassCode.DeleteMakefile);
    }

    @Override
    protected DBObjectDialog getDialog() {
        return new MakefileDialog();
    }

    @Override
    public PassCode_ getDeletePassCode() {
        // The same pass as the menu's delete entry.
        return PassCode.DeleteMakefile;
    }
}
