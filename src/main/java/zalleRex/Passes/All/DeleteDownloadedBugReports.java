/*
 * Removes downloaded bug report folders that the GetOldBugReports pass finds unused for at least
 * the configured number of months. canStart runs that pass, takes its data set as the target and
 * shows it in a 600 by 300 dialog that asks for confirmation. An empty set stops the pass with a
 * log message. Any open project is closed before the folders are deleted one by one, and each
 * folder's key is shown as progress.
 */
package zalleRex.Passes.All;

import Common.Passes.Pass;
import Common.Utils.Utils_;
import Common.Visual.Windows.Dialog.Dialog;

import zalleRex.Global;
import zalleRex.GlobalData.FileObject.DirInfo;
import zalleRex.GlobalData.FileObject.DirInfosDataSet;
import zalleRex.GlobalData.FileObject.UI.DirInfosFields;
import zalleRex.GlobalData.Settings.SettingName;
import zalleRex.Passes.PassCode;

import javax.swing.JPanel;

public class DeleteDownloadedBugReports extends Pass<DirInfosDataSet> {
    @Override
    protected boolean needsAnimation() {
        return true;
    }

    @Override
    protected boolean canStart(Object... args) throws Exception {
        target = null;
        if (Global.mainModule.getPass(PassCode.GetOldBugReports).Do()) {
            target = (DirInfosDataSet) Global.mainModule.getPass(PassCode.GetOldBugReports).target;
            // The message repeats the BugReportsAgeLimit setting, read as a whole number of
            // months.
            if (target.Data.isEmpty()) {
                Log.Writeln_("Не найдено отчетов, не использовавшихся " + Global.mainModule.getDb().settings.get(SettingName.BugReportsAgeLimit).toInt32() + " месяцев и более!");
                return false;
            }
            Dialog<Object, DirInfosFields> dialog = new Dialog<Object, DirInfosFields>(DirInfosFields.class) {
                @Override
                public int getDefaultHeight() {
                    return 300;
                }

                @Override
                public int getDefaultWidth() {
                    return 600;
                }

                @Override
                public void Init(Object... params) {
                    // The found reports are mounted into the dialog's content panel, so the user
                    // sees the exact set that body will delete.
                    DeleteDownloadedBugReports.this.target.mountUI((JPanel) content);
                    DeleteDownloadedBugReports.this.target.ShowUI();
                }

                @Override
                public void validateFields() {
                }
            };
            return dialog.ShowDialog("Найдено " + target.size() + " отчетов, не использовавшихся " + Global.mainModule.getDb().settings.get(SettingName.BugReportsAgeLimit).toInt32() + " месяцев и более. Удалить?");
        }
        return false;
    }

    @Override
    protected void performPreparation() throws Exception {
        // The current project is closed whenever one is open, whether or not its folder is among
        // those being deleted.
        if (Global.mainModule.HasProject())
            Global.mainModule.getPass(PassCode.CloseCurrentProject).Do();
    }

    @Override
    protected void body() throws Exception {
        for (DirInfo dir : target.Data.values()) {
            ShowMessage1(dir.getPK().toString());
            Utils_.forceDeleteWithCheck(dir.getFile());
        }
    }
}
