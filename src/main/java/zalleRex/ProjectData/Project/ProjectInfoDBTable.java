/*
 * A table of db_project_info rows keyed by a String, with fixed Russian descriptions for one
 * project and for many.
 */
package zalleRex.ProjectData.Project;

import Common.Database.Tables.DBTable;


/**
 * Holds the single record of the project itself, keyed by the project's name.
 */
public class ProjectInfoDBTable extends DBTable<String, db_project_info> {

    public ProjectInfoDBTable() {
        super(String.class, db_project_info.class);
    }

    @Override
    public String getSingleDescription() {
        return "проект";
    }

    @Override
    public String getPluralDescription() {
        return "проекты";
    }
}
