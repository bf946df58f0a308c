/*
 * Creates a bug report in the components server database, either tied to the open project or as a
 * bare draft. canStart builds the draft target and requires a registered account. For
 * project-bound reports, body copies log files into the project's attachments directory and zips
 * the root project folder into the report's archive. validate rejects the report when that archive
 * exceeds 100 MB.
 */
package zalleRex.Passes.All;

import Common.Database.Database;
import Common.Passes.AddObjectPass;
import Common.Utils.Utils_;
import Common.Visual.UI;

import zalleRex.Global;
import zalleRex.GlobalData.Account.AccountRole;
import zalleRex.Passes.PassCode;
import zalleRex.Repository.BugReport.BugReport;
import zalleRex.Repository.BugReport.BugReportState;
import zalleRex.Repository.Component.ComponentType;
import zalleRex.Repository.Component.ComponentsSet;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Date;
import java.util.Vector;

public class AddBugReport extends AddObjectPass<BugReport> {
    public AddBugReport() {
        super(BugReport.class);
    }

    @Override
    protected Database getDb() {
        return Global.componentsServer.db;
    }

    @Override
    public boolean canStart(Object... args) throws Exception {
        // Accounts with the Undefined role cannot create reports, so the message is logged and the
        // pass does not start.
        if (Global.mainModule.getAccount().role.equals(AccountRole.Undefined)) {
            Log.Writeln_("Для создания отчёта требуется регистрация");
            return false;
        }
        if (Global.mainModule.HasProject()) {
            // The version is the project path relative to the parent of the root home. For
            // example, parent C:\w and project C:\w\app\v2 give \app\v2, and the next line strips
            // the leading backslash.
            String version = Global.mainModule.getProject().Home.getAbsolutePath().substring(Global.mainModule.getRoot().Home.getParent().length());
            if (version.toCharArray()[0] == '\\') version = version.substring(1);
            target = new BugReport(
                    Global.mainModule.getAccount().name,
                    Global.mainModule.getAccount().email,
                    "Черновик отчёта об ошибке.\nЗаполните описание ошибочной ситуации, и нажмите 'Опубликовать'",
                    version
            );
            return true;
        } else {
            // Without a project the user must confirm. The draft then gets the current visualiser
            // and SAPFOR versions and settings, and an empty project_version, which body checks to
            // skip attachments.
            if (UI.Warning("Создать отчёт об ошибке без прикрепления проекта.")) {
                target = new BugReport();
                target.genName();
                target.sender_name = Global.mainModule.getAccount().name;
                target.sender_address = Global.mainModule.getAccount().email;
                target.project_version = "";
                target.visualiser_version = ComponentsSet.visualiser.version;
                target.sapfor_version = Global.components.get(ComponentType.Sapfor_F).version;
                target.sapfor_settings = Global.mainModule.getDb().settings.getSapforSettingsText();
                target.percentage = 0;
                target.description = "Черновик отчёта об ошибке.\nЗаполните описание ошибочной ситуации, и нажмите 'Опубликовать'";
                target.date = new Date().getTime();
                target.change_date = new Date().getTime();
                target.state = BugReportState.draft;
                target.owner = null;
                return true;
            }
            return false;
        }
    }

    @Override
    protected void performPreparation() throws Exception {
        Global.mainModule.getSapfor().ResetAllAnalyses();
    }

    @Override
    protected void body() throws Exception {
        super.body();
        // Attachments are built only for project-bound reports, which are the ones with a
        // non-empty project_version.
        if (!target.project_version.isEmpty()) {
            Global.mainModule.getRoot().cleanDepAndGCOVR();
            File dir = Global.mainModule.getProject().getAttachmentsDirectory();
            Vector<File> logs = new Vector<>();
            logs.add(Utils_.MainLog.getLogFile());
            logs.add(Paths.get(Global.ComponentsDirectory.getAbsolutePath(), "Sapfor_log.txt").toFile());
            logs.add(Paths.get(Global.ComponentsDirectory.getAbsolutePath(), "Server_log.txt").toFile());
            logs.add(Global.components.get(ComponentType.Visualizer_2).getLogFile());
            // Only log files that exist are copied, and each replaces any file with the same name
            // already in the attachments directory.
            for (File src : logs) if (src.exists())
                Files.copy(src.toPath(), Paths.get(dir.getAbsolutePath(), src.getName()), StandardCopyOption.REPLACE_EXISTING);
            // The root project's home folder is zipped into the report's archive file.
            Global.mainModule.getPass(PassCode.ZipFolderPass).Do(Global.mainModule.getRoot().Home.getAbsolutePath(), target.getArchiveFile().getAbsolutePath());
        }
    }

    @Override
    protected boolean validate() {
        // The size is in megabytes. A 120.5 MB archive fails with a logged message, while exactly
        // 100.0 MB goes on to the base validation.
        double size = Utils_.getFileSizeMegaBytes(target.getArchiveFile());
        if (size > 100.0) {
            Log.Writeln_("Размер запакованного вложения " + size + " Мб превышает 100 Мб");
            return false;
        }
        return super.validate();
    }
}
