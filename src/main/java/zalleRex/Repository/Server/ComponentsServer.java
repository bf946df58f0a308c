/*
 * Adds the codes of the components and bug-reports server to the generic repository server. Each
 * code reads its input from request.arg (often several newline-separated lines) and from
 * request.object. Published components live in one folder per type under the home path; the folder
 * holds the current file, version, minimal_version and an appended changes.txt, and replaced files
 * go into a backups subfolder. Bug-report archives are kept as id.zip files, and subscriber and
 * bug-report rows go through BugReportsDatabase. Codes this class doesn't know are refused.
 */
package zalleRex.Repository.Server;

import Common.Database.RepositoryRefuseException;
import Common.Utils.Utils_;

import zalleRex.Global;
import zalleRex.GlobalData.Account.AccountRole;
import zalleRex.Repository.BugReport.BugReport;
import zalleRex.Repository.Component.ComponentType;
import zalleRex.Repository.Subscribes.Subscriber;
import zalleRex.Passes.All.UnzipFolderPass;
import zalleRex.Passes.All.ZipFolderPass;
import zalleRex.ProjectData.LanguageName;
import zalleRex.Repository.BugReportsDatabase;
import zalleRex.Repository.RepositoryServer;
import zalleRex.Utils;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Vector;

import org.apache.commons.io.FileUtils;

/**
 * The components and bug reports server: bug reports with their archives, subscribers and their
 * workspaces, published components.
 */
public class ComponentsServer extends RepositoryServer<BugReportsDatabase> {
    public ComponentsServer() {
        super(BugReportsDatabase.class);
    }

    @Override
    public int getPort() {
        return Global.properties.ComponentsServerPort;
    }

    @Override
    protected void Session() throws Exception {
        switch (code) {
            case DVMConvertProject:
                DVMConvertProject();
                break;
            case CheckURLRegistered: {
                // arg: the subscriber's address, the machine's URL and the user's login, a line each.
                String[] data = request.arg.split("\n");
                // findWorkspace's result, which may be null, is the payload. An arg with fewer
                // than three lines throws, and the client gets FAIL.
                response = new ServerExchangeUnit_2021(ServerCode.OK, "", db.subscriberWorkspaces.findWorkspace(data[0], data[1], data[2]));
                break;
            }
            case CheckSubscriberRole:
                // arg: the account's address; the answer is its subscriber, or null when unknown.
                response = new ServerExchangeUnit_2021(ServerCode.OK, "", db.subscribers.Data.get(request.arg));
                break;
            case RegisterSubscriber: {
                // object: the new subscriber, who gets the default role; a known address keeps its own.
                Subscriber subscriber = (Subscriber) request.object;
                // The role is forced to User, whatever the client sent.
                subscriber.role = AccountRole.User;
                if (!db.subscribers.Data.containsKey(subscriber.address))
                    db.Insert(subscriber);
                // The answer is always the stored row; for a new address that is the subscriber
                // just inserted.
                response = new ServerExchangeUnit_2021(ServerCode.OK, "", db.subscribers.Data.get(subscriber.address));
                break;
            }
            case ReceiveBugReportsDatabase:
                // The whole database file is sent as bytes.
                response = new ServerExchangeUnit_2021(ServerCode.OK, "", Utils_.fileToBytes(db.getFile()));
                break;
            case SendBugReport:
                // arg: the report's id; object: its zipped project.
                request.Unpack(getArchive(request.arg));
                response = new ServerExchangeUnit_2021(ServerCode.OK);
                break;
            case ReceiveBugReport:
                // Refuses, instead of sending empty bytes, when no archive was stored for this id.
                if (!getArchive(request.arg).exists())
                    throw new RepositoryRefuseException("Архив отчёта об ошибке " + Utils_.Brackets(request.arg) + " не найден");
                response = new ServerExchangeUnit_2021(ServerCode.OK, "", Utils_.fileToBytes(getArchive(request.arg)));
                break;
            case UpdateBugReportField: {
                // arg: the name of the field; object: the report that holds its new value.
                BugReport report = (BugReport) request.object;
                BugReport stored = db.bugReports.get(report.id);
                if (stored == null)
                    throw new RepositoryRefuseException("Отчёт об ошибке " + Utils_.Brackets(report.id) + " не найден");
                // Copies the one public field named by arg, by reflection, from the sent report
                // onto the stored one. A name that is not a public field of BugReport throws, and
                // the answer is FAIL.
                BugReport.class.getField(request.arg).set(stored, BugReport.class.getField(request.arg).get(report));
                // change_date is always taken from the sent report, whichever field was named.
                stored.change_date = report.change_date;
                db.Update(stored);
                response = new ServerExchangeUnit_2021(ServerCode.OK);
                break;
            }
            case PublishComponent: {
                // arg: the type, the file name, the version and then the change record; object: the file.
                String[] data = request.arg.split("\n", 4);
                File dir = getComponentDirectory(data[0]), file = new File(dir, data[1]);
                // A file with the same name is moved to backups under a dated name before the new
                // bytes are written, so GetComponentsBackups and ReadFile can still reach it.
                if (file.exists())
                    FileUtils.moveFile(file, new File(getBackupsDirectory(data[0]), Utils_.getDateName(data[1])));
                request.Unpack(file);
                // version is overwritten, while changes.txt is opened in append mode, so records
                // pile up across publications with no separator added.
                FileUtils.writeStringToFile(new File(dir, "version"), data[2], StandardCharsets.UTF_8);
                FileUtils.writeStringToFile(new File(dir, "changes.txt"), data[3], StandardCharsets.UTF_8, true);
                response = new ServerExchangeUnit_2021(ServerCode.OK);
                break;
            }
            case UpdateComponentMinimalVersion: {
                // arg: the type and the version.
                String[] data = request.arg.split("\n");
                // Only the minimal-version file changes; the published file and version stay as
                // they are.
                FileUtils.writeStringToFile(new File(getComponentDirectory(data[0]), "minimal_version"), data[1], StandardCharsets.UTF_8);
                response = new ServerExchangeUnit_2021(ServerCode.OK);
                break;
            }
            case GetComponentsVersions:
            case GetComponentsMinimalVersions: {
                // The version of each published component type.
                LinkedHashMap<ComponentType, Long> versions = new LinkedHashMap<>();
                // Types are walked in ComponentType order; types without the file are left out of
                // the map.
                for (ComponentType type : ComponentType.values()) {
                    File version = new File(getComponentDirectory(type.toString()), code.equals(ServerCode.GetComponentsVersions) ? "version" : "minimal_version");
                    // The file must hold a whole number, apart from surrounding whitespace. Any
                    // other text throws NumberFormatException, and the whole request fails.
                    if (version.exists())
                        versions.put(type, Long.parseLong(FileUtils.readFileToString(version, StandardCharsets.UTF_8).trim()));
                }
                response = new ServerExchangeUnit_2021(ServerCode.OK, "", versions);
                break;
            }
            case ReceiveComponent: {
                // arg: the type; the answer is its published file.
                File[] files = getComponentDirectory(request.arg).listFiles(file -> file.isFile() && !List.of("version", "minimal_version", "changes.txt").contains(file.getName()));
                if ((files == null) || (files.length == 0))
                    throw new RepositoryRefuseException("Компонент " + Utils_.Brackets(request.arg) + " не опубликован");
                // If there are several candidates, the first one listFiles returns is sent;
                // listFiles gives no set order. Its file name travels as arg.
                response = new ServerExchangeUnit_2021(ServerCode.OK, files[0].getName(), Utils_.fileToBytes(files[0]));
                break;
            }
            case GetComponentsBackups: {
                // arg: the type; the answer is its earlier files, the oldest first.
                Vector<File> backups = new Vector<>(List.of(getBackupsDirectory(request.arg).listFiles()));
                backups.sort(Comparator.comparing(File::getName));
                response = new ServerExchangeUnit_2021(ServerCode.OK, "", backups);
                break;
            }
            case ReadFile: {
                // arg: the path of a backup the server named.
                File file = new File(request.arg);
                // A path passes only if its parent folder is named backups and it starts with the
                // Components root. For example, Components/T/backups/x passes, while
                // Components/T/version does not.
                if (!file.getParentFile().getName().equals("backups") || !file.toPath().startsWith(getComponentDirectory("").toPath()))
                    throw new RepositoryRefuseException("Файл " + Utils_.Brackets(request.arg) + " не является резервной копией компонента");
                response = new ServerExchangeUnit_2021(ServerCode.OK, "", Utils_.fileToBytes(file));
                break;
            }
            case GetComponentChangesLog: {
                File log = new File(getComponentDirectory(request.arg), "changes.txt");
                // A type that was never published answers empty text instead of a refusal.
                response = new ServerExchangeUnit_2021(ServerCode.OK, log.exists() ? FileUtils.readFileToString(log, StandardCharsets.UTF_8) : "");
                break;
            }
            default:
                throw new RepositoryRefuseException("Неподдерживаемый код: " + code);
        }
    }

    /**
     * A component type's folder: its published file, its version, minimal version and change log.
     */
    private static File getComponentDirectory(String type) throws Exception {
        // The folder is created on every call, so even reading codes leave an empty folder behind
        // for an unknown type. With type "" the result is the Components root itself, which
        // ReadFile uses.
        File dir = Paths.get(Utils_.getHomePath(), "Components", type).toFile();
        FileUtils.forceMkdir(dir);
        return dir;
    }

    /**
     * The earlier files of a component type, under the dated names they were replaced at.
     */
    private static File getBackupsDirectory(String type) throws Exception {
        File dir = new File(getComponentDirectory(type), "backups");
        FileUtils.forceMkdir(dir);
        return dir;
    }

    /**
     * Where the zipped project of the report with this id is kept.
     */
    private static File getArchive(String id) throws Exception {
        // Creates BugReports if it is missing; the id becomes the file name, e.g. id 17 gives
        // 17.zip.
        File dir = new File(Utils_.getHomeDirectory(), "BugReports");
        FileUtils.forceMkdir(dir);
        return new File(dir, id + ".zip");
    }

    /**
     * The arg names the project, its language, the conversion options and then its programs, a
     * line each; the object is the zipped project. Each program is converted by the DVM system in
     * place; the answer is the zipped converted project, and the programs that failed, a line
     * each, then '|' and the converter's output.
     */
    private void DVMConvertProject() throws Exception {
        String[] lines = request.arg.split("\n");
        // Each request gets a fresh temporary folder, which holds the archive, the unpacked
        // project and the result.
        File workspace = Utils.getTempFileName("convertation");
        FileUtils.forceMkdir(workspace);
        File archive = new File(workspace, lines[0] + ".zip");
        request.Unpack(archive);
        // The archive must unpack into a folder named lines[0], because that folder is the one
        // converted and zipped.
        if (!new UnzipFolderPass<>().Do(archive.getAbsolutePath(), workspace.getAbsolutePath(), false))
            throw new RepositoryRefuseException("Не удалось распаковать проект");
        File project = new File(workspace, lines[0]);
        Vector<String> failed = new Vector<>();
        StringBuilder output = new StringBuilder();
        for (int i = 3; i < lines.length; i++) {
            // The command is the DVM executable, the language's compile word, -convert, the
            // options, then one program. Options " -a  -b" become [-a, -b]; an empty options line
            // splits into one empty string, which removeIf drops.
            Vector<String> command = new Vector<>(List.of(Global.properties.DVMCommand, LanguageName.valueOf(lines[1]).getDVMCompile(), "-convert"));
            command.addAll(List.of(lines[2].trim().split("\\s+")));
            command.removeIf(String::isEmpty);
            command.add(lines[i]);
            // Runs inside the project folder with stderr merged into stdout, so one read collects
            // all of the converter's output.
            Process process = new ProcessBuilder(command).directory(project).redirectErrorStream(true).start();
            // The output is read to the end before waitFor, so a full pipe can't stall the
            // converter.
            output.append(new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
            // A non-zero exit marks the program as failed, but conversion goes on with the next
            // program.
            if (process.waitFor() != 0)
                failed.add(lines[i]);
        }
        File result = new File(workspace, lines[0] + "_result.zip");
        if (!new ZipFolderPass().Do(project.getAbsolutePath(), result.getAbsolutePath()))
            throw new RepositoryRefuseException("Не удалось упаковать результат");
        // For example, failures [a.f, b.f] with output X give "a.f\nb.f|X"; with no failures the
        // arg is just X.
        response = new ServerExchangeUnit_2021(ServerCode.OK, (failed.isEmpty() ? "" : String.join("\n", failed) + "|") + output,
                Utils_.fileToBytes(result));
        // The workspace is deleted only after the result bytes are already in the response.
        Utils_.forceDeleteWithCheck(workspace);
    }
}
