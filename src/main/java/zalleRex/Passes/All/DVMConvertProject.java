/*
 * Sends the current project's code files to a server for conversion and stores the returned
 * project as a new version folder in the project's home. canStart resets the per-run fields,
 * checks the limits (no more than 100 program files in the project's language, none over 1 MB) and
 * zips a clean copy into a temporary workspace. ServerAction uploads that zip with a
 * newline-joined argument list, unpacks the reply and moves the result into the version folder.
 * performFinish splits the server text into a failed-file list and compilation output, showFinish
 * displays them, and performDone joins the version to the project.
 */
package zalleRex.Passes.All;

import Common.Utils.Utils_;
import Common.Visual.Controls.PassMenuItem;
import Common.Visual.UI;

import zalleRex.Current;
import zalleRex.Global;
import zalleRex.GlobalData.Settings.SettingName;
import zalleRex.Passes.PassCode;
import zalleRex.Passes.Server.ComponentsRepositoryPass;
import zalleRex.ProjectData.Files.DBProjectFile;
import zalleRex.ProjectData.Project.db_project_info;
import zalleRex.Repository.Server.ServerCode;
import zalleRex.Repository.Server.ServerExchangeUnit_2021;
import zalleRex.Utils;

import java.io.File;
import java.nio.file.Paths;
import java.util.Date;
import java.util.Vector;

import javax.swing.JMenuItem;

import org.apache.commons.io.FileUtils;

public class DVMConvertProject extends ComponentsRepositoryPass<db_project_info> {
    File workspace = null;
    File archive = null;
    Vector<DBProjectFile> programsToConvert = null;
    Vector<String> programsNames = null;
    String output = null;
    File versionArchive = null;
    File version = null;
    String badFiles = "";

    @Override
    protected boolean canStart(Object... args) throws Exception {
        // All fields are reset at the start so that values left from an earlier run cannot reach
        // ServerAction, performFinish or showFinish.
        programsToConvert = null;
        programsNames = null;
        output = "";
        workspace = null;
        archive = null;
        versionArchive = null;
        version = null;
        badFiles = "";

        if (Global.mainModule.Check(Log, Current.Project)) {
            target = Global.mainModule.getProject();
            programsToConvert = target.getPrograms().get(target.languageName);
            programsNames = new Vector<>();
            //Не больше ста файлов
            if (programsToConvert.size() > 100) {
                Log.Writeln_("Количество активных файлов кода на языке " + target.languageName + " в проекте превышает 100.");
                return false;
            }
            //Размер файла кода не больше 1 МБ
            for (DBProjectFile program : programsToConvert)
                if (Utils_.getFileSizeMegaBytes(program.file) > 1) {
                    Log.Writeln_("Размер файла кода " + Utils_.Brackets(program.name) + " превышает 1 Мб.");
                    return false;
                } else
                    programsNames.add(Utils_.toU(program.name));

            // The workspace later holds the clean copy, its zip, the result zip and the unpacked
            // result, all side by side.
            workspace = Utils.getTempFileName("convertation");
            FileUtils.forceMkdir(workspace);
            File cleanCopy = Paths.get(workspace.getAbsolutePath(), target.name).toFile();
            FileUtils.forceMkdir(cleanCopy);
            archive = Paths.get(workspace.getAbsolutePath(), target.name + ".zip").toFile();
            target.Clone(cleanCopy, false);
            // If zipping fails, or the zip is over 500 MB, the pass does not start.
            if (Global.mainModule.getPass(PassCode.ZipFolderPass).Do(cleanCopy.getAbsolutePath(), archive.getAbsolutePath())) {
                if (Utils_.getFileSizeMegaBytes(archive) > 500) {
                    Log.Writeln_("Размер архива проекта превышает 500 МБ");
                    return false;
                }
            } else {
                Log.Writeln_("Не удалось создать архив проекта!");
                return false;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void performPreparation() throws Exception {
        super.performPreparation();
        db_project_info.ResetNewVersions();
    }

    @Override
    public String getIconPath() {
        return "/icons/Transformations/" + getName() + ".png";
    }

    @Override
    public boolean hasStats() {
        return true;
    }

    @Override
    protected int getTimeout() {
        return 0;
    }

    @Override
    protected void ServerAction() throws Exception {
        // The argument text has one item per line: project name, language, conversion options
        // setting, then each program name, so two programs give five lines.
        ServerExchangeUnit_2021 unit = new ServerExchangeUnit_2021(ServerCode.DVMConvertProject);
        unit.object = Utils_.fileToBytes(archive);
        Vector<String> unit_args = new Vector<>();
        unit_args.add(target.name);
        unit_args.add(target.languageName.toString());
        unit_args.add(Global.mainModule.getDb().settings.get(SettingName.DVMConvertationOptions).toString());
        unit_args.addAll(programsNames);
        unit.arg = String.join("\n", unit_args);
        Command(unit);
        // The server's text reply is kept for performFinish, which parses it.
        output = response.arg;

        versionArchive = new File(workspace, target.name + "_result.zip");
        // The reply's payload is written to this zip, which is then unpacked into the result
        // folder.
        response.Unpack(versionArchive);

        File result = new File(workspace, "result");
        if (Global.mainModule.getPass(PassCode.UnzipFolderPass).Do(versionArchive.getAbsolutePath(), result.getAbsolutePath())) {
            // When the project has no last_modification yet, an "m" copy is created and filled
            // from the parent before the new version is added.
            if (target.last_modification == null) {
                target.last_modification = new db_project_info(target, "m", "копия от " + new Date(), "");
                target.last_modification.CloneParent();
            }
            File resultProject = new File(result, target.name);
            String versionName = target.GenerateVersionName("v");
            version = new File(target.Home, versionName);
            FileUtils.moveDirectory(resultProject, version);
            // A failed move is only logged; version stays set and performDone still runs with it.
            if (!version.exists())
                Log.Writeln_("Не удалось перенести результат");
        } else
            Log.Writeln_("Не удалось распаковать результат");
    }

    @Override
    protected void performFinish() throws Exception {
        super.performFinish();
        // Example: "a.f\nb.f|text" gives data[0] with two names, so badFiles reports 2 files and
        // "text" becomes the compilation output; a reply with no "|" goes to the output whole.
        String[] data = output.split("\\|");
        if (data.length > 1) {
            badFiles = "Не удалось сконвертировать " + data[0].split("\n").length + " файлов:\n" + data[0];
            target.updateCompilationOut(data[1]);
        } else
            target.updateCompilationOut(output);
    }

    @Override
    protected void showFinish() throws Exception {
        Global.mainModule.getUI().getMainWindow().getProjectWindow().RefreshProjectTreeAndMessages();
        if (Global.mainModule.HasFile()) {
            Global.mainModule.getFile().form.ShowCompilationOutput();
            // The compilation output gets focus only when the server returned some text.
            if (!output.isEmpty())
                Global.mainModule.getFile().form.FocusCompilationOut();
        }
        // badFiles is non-empty only when performFinish found a "|" in the reply.
        if (!badFiles.isEmpty())
            UI.Error(badFiles);
    }

    @Override
    protected void performDone() throws Exception {

        //Создание версии
        target.joinExistingVersion(version, getDescription());

        // This runs after joinExistingVersion, with target.last_version as its first argument.
        target.migrateFilesSettings(target.last_version, false, false);
    }

    @Override
    public JMenuItem createMenuItem() {
        // The menu item is created on first request and the same item is returned afterwards.
        if (menuItem == null) {
            menuItem = new PassMenuItem(this);
        }
        return menuItem;
    }
}
