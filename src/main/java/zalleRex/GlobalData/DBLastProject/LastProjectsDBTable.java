/*
 * Keeps the opened-project records keyed by home path and hands them out in the order set by the
 * SortByDate comparator.
 */
package zalleRex.GlobalData.DBLastProject;

import Common.Database.Tables.DBTable;

import java.util.Vector;

/**
 * Opened projects, keyed by the absolute path of their home.
 */
public class LastProjectsDBTable extends DBTable<String, DBLastProject> {
    /**
     * The String key type matches DBLastProject.getPK, which returns HomePath.
     */
    public LastProjectsDBTable() {
        super(String.class, DBLastProject.class);
    }

    @Override
    public String getSingleDescription() {
        return "недавний проект";
    }

    @Override
    public String getPluralDescription() {
        return "недавние проекты";
    }

    /**
     * The opened projects, the most recently opened first.
     */
    public Vector<DBLastProject> getOrdered() {
        return getOrderedRecords(new SortByDate());
    }
}
