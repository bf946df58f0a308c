/*
 * Stores a test's group, file list and dimension range, and moves the test's code between client
 * and server. The client side names a temporary folder and archive. On the server,
 * unpackProjectOnServer turns the received zip bytes into TestsDirectory/<id> plus
 * TestsDirectory/<id>.zip. The unstored fields travel with the object, but SynchronizeFields
 * leaves them out, so they must be set on the very object being sent or unpacked.
 */
package zalleRex.TestingSystem.Common.Test;

import Common.Database.Objects.DBObject;
import Common.Database.Objects.riDBObject;
import Common.Utils.Utils_;

import zalleRex.Global;
import zalleRex.Passes.All.UnzipFolderPass;

import com.sun.org.glassfish.gmbal.Description;

import java.io.File;

import org.apache.commons.io.FileUtils;

/**
 * One test program of a group: a folder of sources. On the server the sources live in
 * TestsDirectory/<id> and their archive beside it; on the client the code is packed from a
 * temporary folder and travels to the server in project_archive_bytes.
 */
public class Test extends riDBObject {
    @Description("DEFAULT -1")
    public int group_id = -1;

    /**
     * File names of the test, one per line.
     */
    @Description("DEFAULT ''")
    public String files = "";

    /**
     * DVMCompilationTask passes max_dim to getMatrixes to choose the process grids; min_dim is
     * only stored and copied here.
     */
    @Description("DEFAULT 0")
    public int min_dim = 0;

    @Description("DEFAULT 0")
    public int max_dim = 0;

    /**
     * Name of the client temporary folder the code is packed from; never stored.
     */
    @Description("IGNORE")
    public String temp_project_name = "";

    /**
     * Zip of the test code sent to the server; kept out of the table, but serialized with the
     * object.
     */
    @Description("IGNORE")
    public byte[] project_archive_bytes = null;

    public Test() {
    }

    /**
     * src must be a Test, or the cast throws ClassCastException. Only stored fields are copied;
     * the archive bytes and the temporary folder name are not.
     */
    @Override
    public void SynchronizeFields(DBObject src) {
        super.SynchronizeFields(src);
        Test t = (Test) src;
        group_id = t.group_id;
        files = t.files;
        min_dim = t.min_dim;
        max_dim = t.max_dim;
    }

    public File getTempProject() {
        return new File(Global.TempDirectory, temp_project_name);
    }

    public File getTempArchive() {
        return new File(Global.TempDirectory, temp_project_name + ".zip");
    }

    /**
     * Server folder of the test sources, e.g. Tests/42.
     */
    public File getServerPath() {
        return new File(Global.TestsDirectory, String.valueOf(id));
    }

    /**
     * Server archive of the test, e.g. Tests/42.zip: beside the sources folder, not inside it,
     * since that folder is cleaned and zipped.
     */
    public File getArchive() {
        return new File(Global.TestsDirectory, id + ".zip");
    }

    /**
     * Writes project_archive_bytes to the archive and unpacks it into a clean server folder. The
     * archive holds the packed folder as its top entry; its contents become the test folder.
     * Returns false on any failure.
     */
    public boolean unpackProjectOnServer() {
        File unpacked = null;
        try {
            // With no bytes the method returns before touching the disk, so the existing archive
            // and sources stay as they are.
            if (project_archive_bytes == null) return false;
            File archive = getArchive();
            // Makes sure TestsDirectory exists before the archive is written into it.
            FileUtils.forceMkdir(archive.getParentFile());
            Utils_.bytesToFile(project_archive_bytes, archive);
            // Unpacks into a fresh dated folder under TempDirectory, not into the server folder,
            // so a failed unzip leaves the current sources folder untouched.
            unpacked = new File(Global.TempDirectory, Utils_.getDateName("test_" + id));
            FileUtils.forceMkdir(unpacked);
            if (!new UnzipFolderPass<>().Do(archive.getAbsolutePath(), unpacked.getAbsolutePath(), false))
                return false;
            File[] entries = unpacked.listFiles();
            if (entries == null) return false;
            // Example: a zip holding only proj/ with a.f and b.f gives a test folder with a.f and
            // b.f. A zip of loose files, or of several entries, is copied exactly as unpacked.
            File source = (entries.length == 1 && entries[0].isDirectory()) ? entries[0] : unpacked;
            File serverPath = getServerPath();
            // The server folder is cleaned before the copy, so files dropped from the new version
            // do not linger beside the new ones.
            Utils_.CheckAndCleanDirectory(serverPath);
            FileUtils.copyDirectory(source, serverPath);
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        } finally {
            // The temporary folder is removed on every path: success, an early false, or an
            // exception.
            if (unpacked != null) FileUtils.deleteQuietly(unpacked);
        }
    }

    /**
     * The file names on one line, for the "файлы" column.
     */
    public String getFilesForTable() {
        // Example: a files value of "main.f\nutil.f" is shown as "main.f util.f".
        return String.join(" ", files.split("\n"));
    }
}
