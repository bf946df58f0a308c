/*
 * Records an opened project under the absolute path of its home, together with the
 * epoch-millisecond time it was last opened. That path also serves as the record's primary key.
 */
package zalleRex.GlobalData.DBLastProject;

import Common.Database.Objects.DBObject;

import zalleRex.ProjectData.Project.db_project_info;

import com.sun.org.glassfish.gmbal.Description;

import java.util.Date;

/**
 * One opened project, keyed by the absolute path of its home, with the time it was last opened.
 */
public class DBLastProject extends DBObject {
    @Description("PRIMARY KEY, UNIQUE")
    public String HomePath = "";
    /**
     * Epoch milliseconds.
     */
    public long lastOpened = 0;
    /**
     * Name in the project of the file open last; empty when none was.
     */
    public String lastOpenedFile = "";

    public DBLastProject() {
    }

    public DBLastProject(db_project_info project) {
        // An absolute path keeps the key independent of the working directory that the home was
        // opened from.
        HomePath = project.Home.getAbsolutePath();
        RefreshOpenTime();
    }

    /**
     * Stamps the current wall-clock time, so calling it on reopen moves the project ahead of older
     * entries.
     */
    public void RefreshOpenTime() {
        lastOpened = new Date().getTime();
    }

    @Override
    public Object getPK() {
        return HomePath;
    }
}
