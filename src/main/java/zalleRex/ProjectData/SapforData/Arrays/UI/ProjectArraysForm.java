/*
 * Lists the project's arrays and lets the user switch each one between distributed and not.
 * Selecting a row opens the declaration in the project window. A double click flips the flag,
 * writes it to the saved arrays table under the array's key, and refreshes both views. The saved
 * entry is reused when one exists, so each array keeps one saved row.
 */
package zalleRex.ProjectData.SapforData.Arrays.UI;

import Common.Database.Tables.DataSet;
import Common.Visual.DataSetControlForm;
import Common.Visual.Tables.ColumnInfo;

import zalleRex.Global;
import zalleRex.ProjectData.DBArray.DBArray;
import zalleRex.ProjectData.Project.db_project_info;
import zalleRex.ProjectData.SapforData.Arrays.ProjectArray;

import javax.swing.JPanel;

/**
 * The arrays of the project found by SAPFOR. Selecting one shows its declaration; a double click
 * switches whether it is distributed, and that state is saved for the next analyses.
 */
public class ProjectArraysForm extends DataSetControlForm<ProjectArray> {
    public ProjectArraysForm(DataSet<?, ProjectArray> dataSource_in, JPanel mountPanel_in) {
        super(dataSource_in, mountPanel_in);
    }

    @Override
    protected boolean hasCheckBox() {
        // No checkbox column: arrays are switched by double click, not by marking.
        return false;
    }

    @Override
    protected void createColumns() {
        AddColumns(
                new ColumnInfo<ProjectArray>("процедура") {
                    @Override
                    public Object getFieldAt(ProjectArray object) {
                        return object.unit;
                    }
                },
                new ColumnInfo<ProjectArray>("файл") {
                    @Override
                    public Object getFieldAt(ProjectArray object) {
                        return object.declaration.file + ":" + object.declaration.line;
                    }
                },
                new ColumnInfo<ProjectArray>("размерность") {
                    @Override
                    public Object getFieldAt(ProjectArray object) {
                        return object.rank;
                    }
                },
                new ColumnInfo<ProjectArray>("распределён") {
                    @Override
                    public Object getFieldAt(ProjectArray object) {
                        return object.distributed ? "Да" : "Нет";
                    }
                },
                new ColumnInfo<ProjectArray>("шаблон") {
                    @Override
                    public Object getFieldAt(ProjectArray object) {
                        // Template "T" with dims "1,0" shows as "T(1,0)"; an array without a
                        // template shows a blank cell.
                        return object.template.isEmpty() ? "" : object.template + "(" + object.dims + ")";
                    }
                });
    }

    @Override
    protected void ShowCurrentObject() throws Exception {
        super.ShowCurrentObject();
        // Runs after the base display, and passes false so the editor moves to the declaration
        // line without taking focus.
        Global.mainModule.getUI().getMainWindow().getProjectWindow().GotoFile(getCurrent().declaration.file, getCurrent().declaration.line, false);
    }

    @Override
    protected void MouseAction2() throws Exception {
        ProjectArray array = getCurrent();
        // A double click with no current row changes nothing.
        if (array == null)
            return;
        array.distributed = !array.distributed;
        db_project_info project = Global.mainModule.getProject();
        // Looking up the saved entry by the same key as getPK means a second toggle updates the
        // existing row and adds no duplicate.
        DBArray state = project.db.savedArrays.containsKey(array.getPK()) ? project.db.savedArrays.get(array.getPK()) : new DBArray();
        state.UniqKey = (String) array.getPK();
        state.shortName = array.name;
        // Stored as "1" for distributed and "0" otherwise.
        state.State = array.distributed ? "1" : "0";
        // Must come before the refreshes below, so that they show the saved state.
        project.db.UpdateWithCheck(state);
        // Reselects the array by its key after the table is redrawn.
        Show(array.getPK());
        project.db.savedArrays.ShowUI();
    }
}
