/*
 * Splits a remote path into its name and its parent, or joins a parent and a name, using "/" only.
 * For example "/home/u/" gives full name "/home/u", name "u" and parent "/home". "/tmp" gives
 * parent "/", and a bare "a.c" gives parent "". The SFTP mtime, which is in seconds, is converted
 * to milliseconds.
 */
package zalleRex.GlobalData.RemoteFile;

/**
 * A path on a remote machine reached over SFTP. Paths are joined with "/", whatever the local
 * system is.
 */
public class RemoteFile {
    /**
     * Parent's full name, then "/", then the name; "/" for the root.
     */
    public String full_name = "";
    public String name = "";
    /**
     * Full name of the parent folder; the root is its own parent.
     */
    public String parent = "";
    public boolean isDirectory = false;
    /**
     * Modification time in milliseconds, as File.lastModified gives it; 0 while unknown.
     */
    public long updateTime = 0;

    public RemoteFile(String fullName, boolean isDirectory_in) {
        isDirectory = isDirectory_in;
        String path = fullName;
        while (path.length() > 1 && path.endsWith("/")) path = path.substring(0, path.length() - 1);
        full_name = path;
        int slash = path.lastIndexOf('/');
        if (path.equals("/")) {
            name = "/";
            parent = "/";
        } else if (slash < 0) {
            name = path;
            parent = "";
        } else {
            name = path.substring(slash + 1);
            // A slash at index 0 means a child of the root, so the parent is "/" and not "".
            parent = (slash == 0) ? "/" : path.substring(0, slash);
        }
    }

    public RemoteFile(String parentFullName, String name_in, boolean isDirectory_in) {
        isDirectory = isDirectory_in;
        name = name_in;
        parent = parentFullName;
        // Avoids a doubled slash: the parent "/" with the name "a" gives "/a".
        full_name = parentFullName.endsWith("/") ? parentFullName + name_in : parentFullName + "/" + name_in;
    }

    /**
     * A file, not a folder.
     */
    public RemoteFile(String parentFullName, String name_in) {
        this(parentFullName, name_in, false);
    }

    public RemoteFile(RemoteFile parent_in, String name_in) {
        this(parent_in.full_name, name_in);
    }

    public boolean isDirectory() {
        return isDirectory;
    }

    /**
     * SFTP gives seconds since the epoch.
     */
    public static long convertUpdateTime(int mtime) {
        // Widened before multiplying, because seconds times 1000 overflows int for any time after
        // about 24 days past the epoch.
        return ((long) mtime) * 1000L;
    }

    @Override
    public String toString() {
        return name;
    }
}
