/*
 * Holds one project's stored settings together with its in-memory analysis results, and manages
 * the tree of versions nested as sub-folders. Open connects the project's database, merges the
 * stored record into this object and rebuilds the files tree from disk; Close drops the
 * connection, so methods that use db work only between the two. The version methods build and walk
 * a tree of these objects linked by parent and versions, and copy files and settings between
 * projects by opening a version's database briefly. The variant methods derive combinations of
 * distributed and multiplied template dimensions from templateDimensions and the two filter
 * switches.
 */
package zalleRex.ProjectData.Project;

import Common.Database.Objects.DBObject;
import Common.Database.Tables.DBTable;
import Common.Database.Tables.DBTableColumn;
import Common.Database.Tables.DataSet;
import Common.Utils.TextLog;
import Common.Utils.Utils_;

import zalleRex.Global;
import zalleRex.GlobalData.DBLastProject.DBLastProject;
import zalleRex.ProjectData.DBArray.DBArray;
import zalleRex.ProjectData.Files.DBProjectFile;
import zalleRex.ProjectData.Files.FileState;
import zalleRex.ProjectData.Files.FileType;
import zalleRex.ProjectData.Files.LanguageStyle;
import zalleRex.ProjectData.LanguageName;
import zalleRex.ProjectData.Messages.Message;
import zalleRex.ProjectData.ProjectDatabase;
import zalleRex.ProjectData.SapforData.Arrays.ProjectArraysSet;
import zalleRex.ProjectData.SapforData.Arrays.TemplateDimension;
import zalleRex.ProjectData.SapforData.Functions.FuncInfo;
import zalleRex.ProjectData.SapforData.Functions.FunctionsGraph;
import zalleRex.ProjectData.SapforData.Variants.ParallelVariant;
import zalleRex.ProjectData.SapforData.Variants.ParallelVariantsSet;
import zalleRex.Utils;

import com.sun.org.glassfish.gmbal.Description;

import java.io.File;
import java.math.BigInteger;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

import org.apache.commons.io.FileUtils;

/**
 * A project: a folder of program files with its service folder, its versions (sub-folders that
 * are projects themselves) and the results of SAPFOR analyses. The record of the project is kept
 * in the project's own database.
 */
public class db_project_info extends DBObject {
    /**
     * The service folder of the visualiser inside a project's home.
     */
    public static final String data_folder = "visualiser_data";

    @Description("PRIMARY KEY, UNIQUE")
    public String name = "";
    public String description = "";
    public LanguageName languageName = LanguageName.n;
    public LanguageStyle style = LanguageStyle.none;
    /**
     * Milliseconds from Date.getTime, set when a project is first opened or a version is made; 0
     * until then, and part of getUniqKey.
     */
    public long creationDate = 0;
    /**
     * Time limit of a compilation, in seconds.
     */
    public int compilation_maxtime = 40;
    /**
     * Time limit of a run, in seconds.
     */
    public int run_maxtime = 10;
    /**
     * The log of SAPFOR for the project.
     */
    public String Log = "";
    /**
     * The output of the project's last compilation.
     */
    public String compilation_output = "";
    /**
     * Layout parameters of the functions graph.
     */
    public int fgIterations = 1000;
    public int fgResistance = 100;
    public double fgScreen = 1.0;

    /**
     * Not stored; the name is always taken from this folder, and Open renames the stored record to
     * match it.
     */
    @Description("IGNORE")
    public File Home = null;
    /**
     * Set by Open and cleared by Close; methods that use it need the project open.
     */
    @Description("IGNORE")
    public ProjectDatabase db = null;
    /**
     * The project's row of the recent projects, once the project is open.
     */
    @Description("IGNORE")
    public DBLastProject info = null;
    //----------------------------------------------------------------------
    // versions
    @Description("IGNORE")
    public db_project_info parent = null;
    /**
     * Child versions keyed by folder name, rebuilt by CreateVersionsTree_r and extended by
     * AddVersion.
     */
    @Description("IGNORE")
    public LinkedHashMap<String, db_project_info> versions = new LinkedHashMap<>();
    /**
     * checkLastModification clears these when the child goes; joinExistingVersion sets
     * last_version.
     */
    @Description("IGNORE")
    public db_project_info last_version = null;
    @Description("IGNORE")
    public db_project_info last_modification = null;
    /**
     * Made by the last transformations; the versions tree shows it in bold.
     */
    @Description("IGNORE")
    public boolean is_new = false;
    /**
     * The node of the project in the versions tree.
     */
    @Description("IGNORE")
    public DefaultMutableTreeNode node = null;
    //----------------------------------------------------------------------
    // files
    /**
     * Root of the files tree: folder nodes hold a File, file nodes a DBProjectFile.
     */
    @Description("IGNORE")
    public DefaultMutableTreeNode filesTreeRoot = null;
    //----------------------------------------------------------------------
    // results of analyses
    /**
     * Names of the program files in the order SAPFOR parsed them.
     */
    @Description("IGNORE")
    public Vector<String> files_order = new Vector<>();
    /**
     * Every header included in the project, by its name.
     */
    @Description("IGNORE")
    public LinkedHashMap<String, DBProjectFile> allIncludes = new LinkedHashMap<>();
    /**
     * The files that include headers, by name, with the names of the headers they include.
     */
    @Description("IGNORE")
    public LinkedHashMap<String, Vector<String>> addictedFiles = new LinkedHashMap<>();
    @Description("IGNORE")
    public LinkedHashMap<String, FuncInfo> allFunctions = new LinkedHashMap<>();
    @Description("IGNORE")
    public FunctionsGraph functionsGraph = new FunctionsGraph();
    /**
     * The arrays that SAPFOR's distribution analysis found, by their unique keys.
     */
    @Description("IGNORE")
    public ProjectArraysSet declaredArrays = new ProjectArraysSet();
    /**
     * Read by getTemplatesStates when it is not asked for every state: each switch lets
     * distributed, or multiplied, dimensions through.
     */
    @Description("IGNORE")
    public boolean filterDistributed = true;
    @Description("IGNORE")
    public boolean filterMultiplied = true;
    /**
     * Keys are variant strings such as T_2=B*;S_1=B, added by gen_variants_vectors or
     * gen_variants_coverage.
     */
    @Description("IGNORE")
    public DataSet<String, ParallelVariant> parallelVariants = new ParallelVariantsSet();
    /**
     * The dimensions of the distribution's templates that loops index, with their filters.
     */
    @Description("IGNORE")
    public Vector<TemplateDimension> templateDimensions = new Vector<>();
    /**
     * Roots of the include dependencies tree, the calls points tree, the functions hierarchy tree
     * and the distribution rules tree.
     */
    @Description("IGNORE")
    public DefaultMutableTreeNode includesRoot = null;
    @Description("IGNORE")
    public DefaultMutableTreeNode inlineRoot = null;
    @Description("IGNORE")
    public DefaultMutableTreeNode inlineRoot2 = null;
    @Description("IGNORE")
    public DefaultMutableTreeNode rulesRoot = null;

    //======================================================================================
    public db_project_info() {
    }

    public db_project_info(File home) {
        Home = home;
        // A project object for an existing folder; nothing is read until Open.
        name = home.getName();
    }

    /**
     * A new version of the parent project: a sub-folder named from the letter, copied from the
     * parent.
     */
    public db_project_info(db_project_info parent_in, String letter, String description_in, String extra) {
        parent = parent_in;
        // Home is a new sub-folder of the parent, named by GenerateVersionName and made on disk
        // below; the files come later, for example from CloneParent.
        Home = new File(parent.Home, parent.GenerateVersionName(letter));
        name = Home.getName();
        description = description_in + extra;
        languageName = parent.languageName;
        style = parent.style;
        creationDate = new Date().getTime();
        Home.mkdirs();
    }

    @Override
    public Object getPK() {
        return name;
    }

    //======================================================================================
    // lifecycle
    /**
     * Connects the project's database, takes the project's record from it (a new project gets
     * one, with the language and style of most of its programs), and builds the files tree from
     * the folder: files found on disk are kept in the database, records of files gone from disk
     * are deleted.
     */
    public void Open() throws Exception {
        // The service folder is made before the database is connected, so it exists for everything
        // later kept in it.
        CreateVisualiserData();
        db = new ProjectDatabase(this);
        db.Activate();
        // The stored record's column values are copied into this object by reflection, so this
        // object, not the loaded one, becomes the table's record.
        db_project_info stored = db.projectInfo.getFirstRecord();
        if (stored != null) {
            for (DBTableColumn column : db.projectInfo.columns.values())
                column.field.set(this, column.field.get(stored));
            // The loaded copy is dropped from the table's map; this object takes its place below,
            // by insert or by put.
            db.projectInfo.Data.remove(stored.name);
        }
        // A folder renamed since the record was saved still has the record under its old name:
        // that row is deleted, and this one is inserted under the folder's name.
        boolean renamed = (stored != null) && !stored.name.equals(Home.getName());
        name = Home.getName();
        if (renamed)
            db.Delete(stored);
        filesTreeRoot = new DefaultMutableTreeNode(Home);
        Vector<DBProjectFile> found = new Vector<>();
        CreateFilesTree_r(Home, filesTreeRoot, found);
        // Records of files gone from disk lose their messages before their row, and father is set
        // first because CleanAll works through it. The loop runs over a copy because it deletes
        // from the same table.
        for (DBProjectFile file : new Vector<>(db.files.Data.values()))
            if (!found.contains(file)) {
                file.father = this;
                file.CleanAll();
                db.Delete(file);
            }
        // A new project gets a creation time and the language of its programs; a new or renamed
        // project is inserted, and a known one is put back into the table's map under its name.
        if ((stored == null) || renamed) {
            if (stored == null) {
                creationDate = new Date().getTime();
                DetectLanguage(found);
            }
            db.Insert(this);
        } else
            db.projectInfo.put(name, this);
    }

    /**
     * Folders first, then files, each by name; the service folder and the versions are not part
     * of the project's files.
     */
    private void CreateFilesTree_r(File dir, DefaultMutableTreeNode node, Vector<DBProjectFile> found) throws Exception {
        // listFiles gives null for a folder that cannot be read, which then adds nothing.
        File[] files = dir.listFiles();
        if (files == null)
            return;
        // false sorts before true, so folders come first and then files, each group by name: a
        // folder src comes before a.f, and a.f before b.f.
        Arrays.sort(files, Comparator.comparing((File f) -> !f.isDirectory()).thenComparing(File::getName));
        for (File file : files) {
            if (file.isDirectory()) {
                // The service folder and the version folders are skipped, with everything inside
                // them.
                if (!isFilesFolder(file))
                    continue;
                DefaultMutableTreeNode child = new DefaultMutableTreeNode(file);
                node.add(child);
                CreateFilesTree_r(file, child, found);
            } else {
                DBProjectFile projectFile = new DBProjectFile(file, this);
                // A file already in the database keeps its stored settings and messages, and only
                // the unstored fields file and father are refreshed; a new file is inserted with
                // what its extension gives.
                if (db.files.containsKey(projectFile.name)) {
                    projectFile = db.files.get(projectFile.name);
                    projectFile.file = file;
                    projectFile.father = this;
                } else
                    db.Insert(projectFile);
                projectFile.node = new DefaultMutableTreeNode(projectFile);
                node.add(projectFile.node);
                found.add(projectFile);
            }
        }
    }

    /**
     * The language of most programs, and for Fortran the style of most of its programs.
     */
    private void DetectLanguage(Vector<DBProjectFile> files) throws Exception {
        LinkedHashMap<LanguageName, Integer> languages = new LinkedHashMap<>();
        LinkedHashMap<LanguageStyle, Integer> styles = new LinkedHashMap<>();
        for (DBProjectFile file : files)
            if (file.fileType.equals(FileType.program)) {
                // Only programs are counted; headers and other files are left aside.
                languages.merge(file.languageName, 1, Integer::sum);
                styles.merge(file.style, 1, Integer::sum);
            }
        // Stream.max keeps the first of equal counts, so a tie goes to the language met first in
        // the files tree's order; three Fortran programs and one of another language give Fortran,
        // and no programs give n.
        languageName = languages.entrySet().stream().max(Map.Entry.comparingByValue()).map(Map.Entry::getKey).orElse(LanguageName.n);
        // Style none is filtered out because programs of other languages carry it; fixed is the
        // fallback.
        style = languageName.equals(LanguageName.fortran) ?
                styles.entrySet().stream().filter(e -> !e.getKey().equals(LanguageStyle.none))
                        .max(Map.Entry.comparingByValue()).map(Map.Entry::getKey).orElse(LanguageStyle.fixed) : LanguageStyle.none;
        // Headers take the project's language and are saved, matching what DBProjectFile's
        // constructor does for headers found later.
        for (DBProjectFile file : files)
            if (file.fileType.equals(FileType.header)) {
                file.languageName = languageName;
                db.Update(file);
            }
    }

    public void Close() throws Exception {
        // A second call does nothing, since db is null by then.
        if (db != null) {
            db.Disconnect();
            db = null;
        }
    }

    /**
     * Saves the record of the project into its database.
     */
    public void Update() throws Exception {
        // Needs the project open, because db is null after Close.
        db.Update(this);
    }

    public void CreateVisualiserData() throws Exception {
        FileUtils.forceMkdir(new File(Home, data_folder));
    }

    /**
     * Takes the project's row of the recent projects, which keeps the file open last.
     */
    public void setInfo(DBLastProject lastProject) throws Exception {
        info = lastProject;
    }

    /**
     * The file open last in this project; null when none was, or it is gone.
     */
    public DBProjectFile getLastOpenedFile() {
        // info.lastOpenedFile is a file key, as UpdateLastLine stores it; a key with no record
        // gives null.
        return (info == null) ? null : db.files.get(info.lastOpenedFile);
    }

    /**
     * Name of the project's folder on a remote machine.
     */
    public String getUniqKey() {
        // The folder name, an underscore and the creation time in milliseconds, so two projects
        // with one folder name made at different times differ.
        return Home.getName() + "_" + creationDate;
    }

    //======================================================================================
    // versions
    /**
     * Builds the versions tree this project belongs to and returns its root: the outermost project
     * of which this one is a version, or this project. Every version folder is a child node, and
     * this project stands in the tree as itself.
     */
    public db_project_info CreateVersionsTree() throws Exception {
        File rootHome = Home;
        // Climbs while the folder is a version and its parent folder has a service folder, so the
        // root is the outermost project; a version folder whose parent is not a project stops the
        // climb.
        while (Utils.isVersion(rootHome) && new File(rootHome.getParentFile(), data_folder).isDirectory())
            rootHome = rootHome.getParentFile();
        // This object is the root when it is not a version; otherwise a fresh object for the root
        // folder, which is not opened.
        db_project_info root = rootHome.equals(Home) ? this : new db_project_info(rootHome);
        root.CreateVersionsTree_r(this);
        return root;
    }

    private void CreateVersionsTree_r(db_project_info project) {
        node = new DefaultMutableTreeNode(this);
        versions.clear();
        // Clears and rebuilds the versions of every node, sorted by path; the folder of the
        // project the tree is built for reuses that object, so the tree holds it rather than a
        // copy.
        File[] folders = Home.listFiles(Utils::isVersion);
        Arrays.sort(folders);
        for (File folder : folders) {
            db_project_info version = folder.equals(project.Home) ? project : new db_project_info(folder);
            version.parent = this;
            versions.put(version.name, version);
            version.CreateVersionsTree_r(project);
            node.add(version.node);
        }
    }

    /**
     * This project or the version of its tree whose home is the given folder; null when none.
     */
    public db_project_info find_version_r(File folder) {
        // Depth-first, this project before its versions in insertion order; the first match is
        // returned.
        if (Home.equals(folder))
            return this;
        for (db_project_info version : versions.values()) {
            db_project_info res = version.find_version_r(folder);
            if (res != null)
                return res;
        }
        return null;
    }

    /**
     * The "m" copies of the tree (versions named "m" and a number) that have no versions of their
     * own.
     */
    public Vector<db_project_info> getLonelyM() {
        Vector<db_project_info> res = new Vector<>();
        for (db_project_info version : versions.values()) {
            // Recurses through every version, so lonely m versions deep in the tree are found too.
            if (version.name.startsWith("m") && Utils.isParallelVersionName(version.name) && version.versions.isEmpty())
                res.add(version);
            res.addAll(version.getLonelyM());
        }
        return res;
    }

    /**
     * Adds every selected version of this project's tree, this project included.
     */
    public void getSelectedVersions(Vector<db_project_info> res) {
        if (isSelected())
            res.add(this);
        for (db_project_info version : versions.values())
            version.getSelectedVersions(res);
    }

    /**
     * Adds the selected versions none of whose ancestors is selected (deleting them deletes the
     * rest); returns how many were added.
     */
    public int getSelectedVersionsForDeletion(Vector<db_project_info> res) {
        // A selected version is taken without looking below it, since deleting it deletes its
        // versions; a selected v1 with its own v2 also selected gives one entry.
        if (isSelected()) {
            res.add(this);
            return 1;
        }
        int count = 0;
        for (db_project_info version : versions.values())
            count += version.getSelectedVersionsForDeletion(res);
        return count;
    }

    /**
     * The child is going away: it is no longer the last version or the last modification.
     */
    public void checkLastModification(db_project_info child) throws Exception {
        if (last_version == child)
            last_version = null;
        if (last_modification == child)
            last_modification = null;
    }

    /**
     * Copies the parent's files into this version, as a copy of the parent made before a change.
     */
    public void CloneParent() throws Exception {
        // Copies without the service folder, so AddVersion's Open types the version's files afresh
        // by their extensions.
        parent.Clone(Home, false);
        parent.AddVersion(this);
    }

    /**
     * The letter and the first number that no folder of this project has yet, as "v3".
     */
    public String GenerateVersionName(String letter) {
        // Takes the highest number among folders named by the letter and a number that
        // isParallelVersionName accepts, then adds one: with v1 and v3 present the letter v gives
        // v4, and with no such folder it gives v1.
        int max = 0;
        File[] folders = Home.listFiles(File::isDirectory);
        // A home that is not a readable folder gives no folders, so the name ends in 1.
        for (File folder : (folders == null) ? new File[0] : folders)
            if (folder.getName().startsWith(letter) && Utils.isParallelVersionName(folder.getName()))
                max = Math.max(max, Integer.parseInt(folder.getName().substring(letter.length())));
        return letter + (max + 1);
    }

    /**
     * Takes the project made in the folder as this project's new last version.
     */
    public void joinExistingVersion(File folder, String description_in) throws Exception {
        db_project_info version = new db_project_info(folder);
        version.parent = this;
        version.description = description_in;
        version.creationDate = new Date().getTime();
        AddVersion(version);
        last_version = version;
    }

    /**
     * Writes the version's record and files into its own database and puts it into the versions
     * tree, marked as new.
     */
    public void AddVersion(db_project_info version) throws Exception {
        // Opening writes the version's record and file rows into its own database, and closing
        // releases that database; only the tree node stays in memory.
        version.Open();
        version.Close();
        versions.put(version.name, version);
        version.node = new DefaultMutableTreeNode(version);
        version.is_new = true;
        // With the versions window open, the node goes in through its tree so the shown tree sees
        // it; otherwise it is added straight to this project's node.
        if (Global.mainModule.getUI().getVersionsWindow() != null)
            Global.mainModule.getUI().getVersionsWindow().getVersionsForm().getTree().AddNode(node, version.node);
        else
            node.add(version.node);
    }

    /**
     * Gives the files of the version the type, language, style and state that the files of the
     * same names have here; with migrateMessages their messages too, with migrateArrays the saved
     * states of the arrays.
     */
    public void migrateFilesSettings(db_project_info version, boolean migrateMessages, boolean migrateArrays) throws Exception {
        // The version's database is opened first; every file change and message goes into one
        // transaction, committed before closing.
        version.Open();
        version.db.BeginTransaction();
        for (DBProjectFile file : db.files.Data.values()) {
            DBProjectFile copy = version.db.files.get(file.name);
            // Files that exist only here are skipped, and files that exist only in the version
            // keep what their extension gave.
            if (copy == null)
                continue;
            copy.fileType = file.fileType;
            copy.languageName = file.languageName;
            copy.style = file.style;
            copy.state = file.state;
            version.db.Update(copy);
        }
        // Each message is made anew as the same class through its constructor of file, text, line
        // and group, so a message class without that constructor makes this throw; messages of
        // files the version lacks are left out.
        if (migrateMessages)
            for (DBTable<?, ? extends Message> messages : List.of(db.errors, db.warnings, db.notes))
                for (Message message : messages.Data.values())
                    if (version.db.files.containsKey(message.file))
                        version.db.Insert(message.getClass().getConstructor(String.class, String.class, int.class, int.class)
                                .newInstance(message.file, message.value, message.line, message.group));
        if (migrateArrays)
            for (DBArray array : db.savedArrays.Data.values())
                version.db.UpdateWithCheck(array);
        version.db.Commit();
        version.Close();
    }

    /**
     * The versions made so far are no longer marked as new.
     */
    public static void ResetNewVersions() {
        // Walks the whole tree from the main module's root; every node there must hold a project
        // object.
        if (Global.mainModule.HasRoot())
            for (TreeNode node : Collections.list(Global.mainModule.getRoot().node.preorderEnumeration()))
                ((db_project_info) ((DefaultMutableTreeNode) node).getUserObject()).is_new = false;
    }

    public String getVersionTooltip() {
        return description;
    }

    /**
     * Removes SAPFOR's dependency files and the coverage files from the project and all its
     * versions, which lie under its home.
     */
    public void cleanDepAndGCOVR() throws Exception {
        Utils.deleteFilesByExtensions(Home, "dep", "gcov", "gcda", "gcno");
    }

    //======================================================================================
    // files
    /**
     * The active program files, by language.
     */
    public LinkedHashMap<LanguageName, Vector<DBProjectFile>> getPrograms() {
        LinkedHashMap<LanguageName, Vector<DBProjectFile>> res = new LinkedHashMap<>();
        // Every language gets a list, empty or not, so the get below and the callers never meet
        // null.
        for (LanguageName language : LanguageName.values())
            res.put(language, new Vector<>());
        for (DBProjectFile file : db.files.Data.values())
            if (file.isActive() && file.fileType.equals(FileType.program))
                res.get(file.languageName).add(file);
        return res;
    }

    /**
     * The files of the version's folder, by name, those of a type not supported aside; the
     * version need not be open.
     */
    public Vector<DBProjectFile> getFilesForComparsion() {
        Vector<DBProjectFile> res = new Vector<>();
        getFiles_r(Home, res);
        return res;
    }

    private void getFiles_r(File dir, Vector<DBProjectFile> res) {
        File[] files = dir.listFiles();
        if (files == null)
            return;
        // Sorted by path only, so folders and files mix, unlike in the files tree; the results are
        // new objects, not records of the database.
        Arrays.sort(files);
        for (File file : files)
            if (file.isDirectory()) {
                if (isFilesFolder(file))
                    getFiles_r(file, res);
            } else {
                DBProjectFile projectFile = new DBProjectFile(file, this);
                if (!projectFile.fileType.equals(FileType.forbidden))
                    res.add(projectFile);
            }
    }

    /**
     * A folder of the project's files: neither the service folder nor a version.
     */
    private static boolean isFilesFolder(File dir) {
        // The service folder's name is compared ignoring case.
        return !dir.getName().equalsIgnoreCase(data_folder) && !Utils.isVersion(dir);
    }

    /**
     * The first file with errors; null when none has.
     */
    public DBProjectFile getFirstBadFile() {
        // Goes by state, in the table's order, so a file whose errors were cleaned no longer
        // counts.
        for (DBProjectFile file : db.files.Data.values())
            if (file.state.equals(FileState.HasErrors))
                return file;
        return null;
    }

    public void SelectAllFiles(boolean flag) {
        for (DBProjectFile file : db.files.Data.values())
            file.select(flag);
    }

    /**
     * True when every active program of the project's language has the same style; otherwise
     * the log gets the styles found.
     */
    public boolean CheckSameStyle(TextLog log) {
        Vector<LanguageStyle> styles = new Vector<>();
        // Collects the distinct styles of the active programs in the project's language, and one
        // style or none passes; a free-form and a fixed-form program give false and a log line
        // naming both.
        for (DBProjectFile file : db.files.Data.values())
            if (file.isActiveProgram() && !styles.contains(file.style))
                styles.add(file.style);
        if (styles.size() > 1) {
            Vector<String> descriptions = new Vector<>();
            for (LanguageStyle s : styles)
                descriptions.add(Utils_.Brackets(s.getDescription()));
            log.Writeln_("Активные программы проекта написаны в разных стилях: " + String.join(", ", descriptions));
            return false;
        }
        return true;
    }

    /**
     * The folders of the project's files in dir.
     */
    public Vector<File> getSubdirectoriesSimple(File dir) {
        Vector<File> res = new Vector<>();
        // Only direct sub-folders; a null from listFiles gives an empty list.
        File[] folders = dir.listFiles(file -> file.isDirectory() && isFilesFolder(file));
        if (folders != null) res.addAll(Arrays.asList(folders));
        return res;
    }

    /**
     * The files of dir that a machine gets: the project's files that are not excluded and, with
     * data, the other files as well.
     */
    public Vector<File> getActiveFilesForSynchronization(File dir, boolean data) {
        Vector<File> res = new Vector<>();
        File[] files = dir.listFiles(File::isFile);
        if (files != null)
            for (File file : files) {
                // The key is built as DBProjectFile builds its name, the path from the home
                // through toW. A file with no record is taken only with data, and a known file
                // only when it is active.
                DBProjectFile projectFile = db.files.Data.get(Utils_.toW(Home.getAbsoluteFile().toPath().relativize(file.getAbsoluteFile().toPath()).toString()));
                if ((projectFile == null) ? data : projectFile.isActive()) res.add(file);
            }
        return res;
    }

    /**
     * Copies the project's files and folders into dst, its versions (and dst, when it is inside)
     * aside; with migrateData the service folder too, so the copy keeps the settings of its files.
     */
    public void Clone(File dst, boolean migrateData) throws Exception {
        // The filter decides only for direct children of Home: deeper files always pass, but
        // nothing below a rejected folder is reached. Leaving out dst stops a copy into a
        // sub-folder of the home from copying itself.
        FileUtils.copyDirectory(Home, dst, file -> !file.getParentFile().equals(Home) || !(Utils.isVersion(file) ||
                file.getAbsoluteFile().equals(dst.getAbsoluteFile()) || (!migrateData && file.getName().equalsIgnoreCase(data_folder))));
    }

    /**
     * The list of source files handed to SAPFOR.
     */
    public File getProjFile() {
        return Paths.get(Home.getAbsolutePath(), data_folder, "files.proj").toFile();
    }

    /**
     * The folder of the parser's options and dependency files of the project's files.
     */
    public File getOptionsDirectory() {
        return Paths.get(Home.getAbsolutePath(), data_folder, "options").toFile();
    }

    /**
     * The folder of the files attached to the project's bug reports, in the service folder.
     */
    public File getAttachmentsDirectory() {
        File res = Paths.get(Home.getAbsolutePath(), data_folder, "attachments").toFile();
        Utils_.CheckDirectory(res);
        return res;
    }

    /**
     * The screenshots among the attachments, by name.
     */
    public Vector<File> getScreenShots() {
        // Only png files, in any letter case, sorted by path.
        File[] files = getAttachmentsDirectory().listFiles(file -> Utils_.getExtension(file).equalsIgnoreCase("png"));
        Vector<File> res = new Vector<>(Arrays.asList(files));
        res.sort(Comparator.naturalOrder());
        return res;
    }

    //======================================================================================
    // analyses
    /**
     * Forgets every result of SAPFOR: the messages and states of the files, the parse order, the
     * includes, functions, loops and arrays, and the SAPFOR log.
     */
    public void CleanAnalyses() throws Exception {
        // The file rows change within one transaction; the in-memory results are cleared
        // afterwards, and Update saves the emptied log.
        db.BeginTransaction();
        for (DBProjectFile file : db.files.Data.values()) {
            file.CleanAll();
            file.relativeHeaders.clear();
            file.calls.clear();
            file.loops.clear();
            db.Update(file);
        }
        db.Commit();
        // These fields are marked IGNORE and live only in memory, so clearing them is the whole
        // reset.
        files_order.clear();
        allIncludes.clear();
        addictedFiles.clear();
        allFunctions.clear();
        functionsGraph.Clear();
        declaredArrays.clear();
        templateDimensions.clear();
        parallelVariants.clear();
        includesRoot = null;
        inlineRoot = null;
        inlineRoot2 = null;
        rulesRoot = null;
        Log = "";
        Update();
    }

    public void CreateParserOptionsDirs() throws Exception {
        Utils_.CheckAndCleanDirectory(getOptionsDirectory());
    }

    /**
     * Deletes the coverage data of the project's runs.
     */
    public void ClearGCOV() throws Exception {
        // Unlike cleanDepAndGCOVR, keeps the dependency files.
        Utils.deleteFilesByExtensions(Home, "gcov", "gcda", "gcno");
    }

    /**
     * Removes the request to stop that a previous run may have left in the service folder.
     */
    public void CleanInterruptFile() throws Exception {
        // deleteIfExists, so a missing file is no error.
        Files.deleteIfExists(Paths.get(Home.getAbsolutePath(), data_folder, "INTERRUPT"));
    }

    /**
     * Appends to the SAPFOR log of the project and saves it.
     */
    public void updateLog(String text) throws Exception {
        Log += text;
        Update();
    }

    /**
     * Keeps the output of the project's last compilation and saves it.
     */
    public void updateCompilationOut(String text) throws Exception {
        compilation_output = text;
        Update();
    }

    //======================================================================================
    // functions graph
    public void UpdatefgIterations(int value) {
        fgIterations = value;
        save();
    }

    public void UpdatefgResistance(int value) {
        fgResistance = value;
        save();
    }

    public void UpdatefgScreen(double value) {
        fgScreen = value;
        save();
    }

    /**
     * Saving errors are logged, not thrown, so the graph settings change in memory either way.
     */
    private void save() {
        try {
            Update();
        } catch (Exception ex) {
            Utils_.MainLog.PrintException(ex);
        }
    }

    //======================================================================================
    // parallel variants
    /**
     * A parallel variant chooses, for every template of the distribution, which of its
     * dimensions that loops index are distributed (B) and which multiplied (*), at least one
     * distributed; the others are multiplied. None until SAPFOR's distribution analysis has given
     * the templates.
     */
    public BigInteger getTotalVariantsCount() {
        // BigInteger because the product of the templates' counts can outgrow a long; with no
        // dimensions the count is zero, not the empty product of one.
        BigInteger res = templateDimensions.isEmpty() ? BigInteger.ZERO : BigInteger.ONE;
        for (Vector<String> states : getTemplatesStates(true).values())
            res = res.multiply(BigInteger.valueOf(states.size()));
        return res;
    }

    /**
     * The variants that the filters of the dimensions and the switches f_distributed and
     * f_multiplied let through.
     */
    public BigInteger getFilteredVariantsCount() {
        BigInteger res = templateDimensions.isEmpty() ? BigInteger.ZERO : BigInteger.ONE;
        // Each template's count here is what the filters let through, so a template left with no
        // state makes the whole product zero.
        for (Vector<String> states : getTemplatesStates(false).values())
            res = res.multiply(BigInteger.valueOf(states.size()));
        return res;
    }

    /**
     * For each template, the states of its dimensions ("B*") that are allowed; with all, every
     * state is.
     */
    private LinkedHashMap<String, Vector<String>> getTemplatesStates(boolean all) {
        LinkedHashMap<String, Vector<String>> res = new LinkedHashMap<>();
        for (String template : getTemplates()) {
            Vector<String> states = new Vector<>();
            states.add("");
            // The rank is read from the template name after its last underscore: T_2 has
            // dimensions 1 and 2.
            int rank = Integer.parseInt(template.substring(template.lastIndexOf('_') + 1));
            // Builds the states one dimension at a time. A dimension with no TemplateDimension can
            // only be multiplied; one with a filter can also be distributed, and each choice is
            // allowed when all is set or its switch and flag allow it. With filters on both
            // dimensions of T_2 and all set, the states are BB, B*, *B and **.
            for (int dimension = 1; dimension <= rank; dimension++) {
                TemplateDimension filter = getTemplateDimension(template, dimension);
                Vector<String> next = new Vector<>();
                for (String state : states) {
                    if ((filter != null) && (all || (filterDistributed && filter.distributed)))
                        next.add(state + "B");
                    if ((filter == null) || all || (filterMultiplied && filter.multiplied))
                        next.add(state + "*");
                }
                states = next;
            }
            // A state without B is dropped, since every variant distributes at least one
            // dimension: of the four above, ** goes and three stay.
            states.removeIf(state -> !state.contains("B"));
            res.put(template, states);
        }
        return res;
    }

    private Vector<String> getTemplates() {
        Vector<String> res = new Vector<>();
        for (TemplateDimension dimension : templateDimensions)
            if (!res.contains(dimension.template))
                res.add(dimension.template);
        return res;
    }

    private TemplateDimension getTemplateDimension(String template, int dimension) {
        for (TemplateDimension res : templateDimensions)
            if (res.template.equals(template) && (res.dimension == dimension))
                return res;
        return null;
    }

    /**
     * The variants of the allowed states of the templates: every combination with all, else the
     * fewest that give every allowed state of every template, the i-th variant taking the i-th
     * state of each template, the first ones again when a template has fewer.
     */
    private Vector<String> getVariants(boolean all) {
        Vector<String> res = new Vector<>();
        LinkedHashMap<String, Vector<String>> templates = getTemplatesStates(false);
        // No templates, or a template whose filters leave it no state, give no variants at all.
        if (templates.isEmpty() || templates.values().stream().anyMatch(Vector::isEmpty))
            return res;
        if (all) {
            // A Cartesian product: each template multiplies the variants so far by its states. A
            // with B* and *B, and C with B, give A=B*;C=B and A=*B;C=B.
            res.add("");
            for (Map.Entry<String, Vector<String>> template : templates.entrySet()) {
                Vector<String> next = new Vector<>();
                for (String variant : res)
                    for (String state : template.getValue())
                        next.add((variant.isEmpty() ? "" : variant + ";") + template.getKey() + "=" + state);
                res = next;
            }
        } else {
            // As many variants as the largest template has states: the same A and C give two, and
            // the second reuses C's only state because 1 % 1 is 0.
            int count = templates.values().stream().mapToInt(Vector::size).max().orElse(0);
            for (int i = 0; i < count; i++) {
                Vector<String> variant = new Vector<>();
                for (Map.Entry<String, Vector<String>> template : templates.entrySet())
                    variant.add(template.getKey() + "=" + template.getValue().get(i % template.getValue().size()));
                res.add(String.join(";", variant));
            }
        }
        return res;
    }

    public long getVariantsCoverageCount() {
        // Equals the largest number of allowed states of any one template.
        return getVariants(false).size();
    }

    public void gen_variants_vectors() {
        // Adds to parallelVariants without clearing it first, so entries from earlier calls stay.
        for (String key : getVariants(true))
            parallelVariants.put(key, new ParallelVariant(key));
    }

    public void gen_variants_coverage() {
        for (String key : getVariants(false))
            parallelVariants.put(key, new ParallelVariant(key));
    }

    /**
     * Whether the variants shown include those with distributed, and with multiplied, arrays.
     */
    public boolean f_distributed() {
        return filterDistributed;
    }

    public boolean f_multiplied() {
        return filterMultiplied;
    }

    public void SwitchFilterDistributed() {
        // Only flips the switch; counts and variants computed afterwards see the change.
        filterDistributed = !filterDistributed;
    }

    public void SwitchFilterMultiplied() {
        filterMultiplied = !filterMultiplied;
    }
}
