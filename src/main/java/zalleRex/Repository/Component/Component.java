/*
 * Base for the files kept in the components folder, each of which gets a state from comparing its
 * local version with the server's. InitialVersionCheck reads the version from a jar's manifest or
 * from running the program with -ver, records the file date and then calls
 * CheckIfNeedsUpdateOrPublish. Install moves the current file to a dated backup, moves the new_
 * copy into its place and checks again. actual_version and minimal_version must be set before the
 * check, or the state stays Undefined. Subclasses supply the type and the file name, and the type
 * is the primary key.
 */
package zalleRex.Repository.Component;

import Common.Database.Objects.DBObject;
import Common.Utils.Loggable;
import Common.Utils.TextLog;
import Common.Utils.Utils_;

import zalleRex.Global;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.nio.file.Paths;
import java.util.Date;
import java.util.jar.JarFile;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A program or document kept in the components folder. version is the local one; actual_version
 * and minimal_version are the server's; -1 means unknown. The state follows from comparing them.
 */
public abstract class Component extends DBObject implements Loggable {
    public long version = -1;
    public long actual_version = -1;
    public long minimal_version = -1;
    public String date_text = "?";
    public boolean needs_update_minimal_version = false;

    /**
     * Changed only by CheckIfNeedsUpdateOrPublish.
     */
    protected ComponentState state = ComponentState.Undefined;

    public abstract ComponentType getComponentType();

    public abstract String getFileName();

    @Override
    public Object getPK() {
        // Keyed by its type, so a table holds at most one component of each type.
        return getComponentType();
    }

    public ComponentState getState() {
        return state;
    }

    /**
     * A missing or outdated necessary component makes the whole set bad.
     */
    public boolean isNecessary() {
        return true;
    }

    /**
     * Reads the local version from the component's file, then compares it with the server's: a
     * program answers -ver with its version as the last number of its answer, a jar holds it as
     * the Implementation-Version of its manifest. The date is the file's.
     */
    public void InitialVersionCheck() {
        // Reset first, so a missing file, or one whose version cannot be read, leaves -1 behind.
        version = -1;
        File file = getFile();
        if (file.isFile()) {
            date_text = Utils_.print_date(new Date(file.lastModified()));
            try {
                String text = "";
                if (file.getName().endsWith(".jar")) {
                    try (JarFile jar = new JarFile(file)) {
                        // Without a manifest the text stays empty, and a missing attribute becomes
                        // the string "null". Neither has digits, so the version stays -1.
                        if (jar.getManifest() != null)
                            text = String.valueOf(jar.getManifest().getMainAttributes().getValue("Implementation-Version"));
                    }
                } else if (file.canExecute()) {
                    // Standard error is merged into the output, so a version printed there is
                    // found too. All output is read before waitFor.
                    Process process = new ProcessBuilder(file.getAbsolutePath(), "-ver").redirectErrorStream(true).start();
                    text = new String(process.getInputStream().readAllBytes());
                    process.waitFor();
                }
                // Takes the last run of digits that only non-digits follow. For example, "1.0.5"
                // gives 5, and "v12 r34\n" gives 34.
                Matcher number = Pattern.compile("(\\d+)\\D*$").matcher(text.trim());
                if (number.find())
                    version = Long.parseLong(number.group(1));
            } catch (Exception ex) {
                Utils_.MainLog.PrintException(ex);
            }
        }
        // Runs even when the file is missing, so the state then becomes Not_found.
        CheckIfNeedsUpdateOrPublish();
    }

    public boolean isValidVersion(TextLog log, String adjective) {
        // The only test is that the version is not negative. The adjective is inserted into the
        // Russian message before the component's description.
        if (version < 0) {
            log.Writeln_("Не удалось определить версию " + adjective + " компонента " + Utils_.Brackets(getComponentType().getDescription()));
            return false;
        }
        return true;
    }

    /**
     * Compares the local version with the server's minimal and actual ones.
     */
    public void CheckIfNeedsUpdateOrPublish() {
        // Order matters. With minimal 6 and actual 8, version 5 gives Old_version, 7 gives
        // Needs_update, 9 gives Needs_publish and 8 gives Actual. If actual is -1, the result is
        // Undefined whatever minimal is. If minimal is -1, any known version is at least that, so
        // the result is never Old_version.
        if (!getFile().exists())
            state = ComponentState.Not_found;
        else if (version < 0)
            state = ComponentState.Unknown_version;
        else if (actual_version < 0)
            state = ComponentState.Undefined;
        else if (version < minimal_version)
            state = ComponentState.Old_version;
        else if (version < actual_version)
            state = ComponentState.Needs_update;
        else if (version > actual_version)
            state = ComponentState.Needs_publish;
        else
            state = ComponentState.Actual;
    }

    public String getVersionText() {
        return String.valueOf(version);
    }

    public File getFile() {
        return new File(Global.ComponentsDirectory, getFileName());
    }

    /**
     * Where a downloaded or built copy waits before it replaces getFile().
     */
    public File getNewFile() {
        return new File(Global.ComponentsDirectory, "new_" + getFileName());
    }

    /**
     * The earlier files of this component that installing a new one replaced, under the dated
     * names they were replaced at.
     */
    public File getBackupsDirectory() {
        // Components/Backups/<type>, created by CheckDirectory if it does not exist.
        File dir = Paths.get(Global.ComponentsDirectory.getAbsolutePath(), "Backups", getComponentType().toString()).toFile();
        Utils_.CheckDirectory(dir);
        return dir;
    }

    /**
     * Puts the waiting new copy in the place of the file, which goes to the backups, and reads
     * the new one's version.
     */
    public void Install() throws Exception {
        // The old file gets a dated name from getDateName, so earlier backups are kept beside it.
        if (getFile().exists())
            FileUtils.moveFile(getFile(), new File(getBackupsDirectory(), Utils_.getDateName(getFileName())));
        // getNewFile must already exist, because moveFile throws when its source is missing.
        FileUtils.moveFile(getNewFile(), getFile());
        // Marked executable because the version check runs non-jar components directly.
        getFile().setExecutable(true);
        InitialVersionCheck();
    }

    /**
     * What the assembly command builds. A component without sources in the repository has none:
     * this file is never made, so its build fails.
     */
    public File getAssemblyFile() {
        // The no_sources_ prefix names a file in the repository folder that no command creates.
        return new File(Global.RepoDirectory, "no_sources_" + getFileName());
    }

    /**
     * The script that builds the component from the repository's sources; empty when it has none.
     */
    public String getAssemblyCommand() {
        return "";
    }

    @Override
    public String getLogHomePath() {
        return Global.ComponentsDirectory.getAbsolutePath();
    }

    @Override
    public String getLogName() {
        // Each component logs under its type's name, in the components folder.
        return getComponentType().toString();
    }
}
