/*
 * Keeps the project's arrays keyed by the String from ProjectArray.getPK and gives them their
 * display labels. The set shows itself through a ProjectArraysForm built on demand.
 */
package zalleRex.ProjectData.SapforData.Arrays;

import Common.Database.Tables.DataSet;
import Common.Visual.DataSetControlForm;

import zalleRex.ProjectData.SapforData.Arrays.UI.ProjectArraysForm;

import javax.swing.JPanel;

/**
 * The arrays of the project found by SAPFOR, by their unique keys.
 */
public class ProjectArraysSet extends DataSet<String, ProjectArray> {
    public ProjectArraysSet() {
        // Key and element classes go to DataSet, and they must match ProjectArray.getPK returning
        // a String.
        super(String.class, ProjectArray.class);
    }

    @Override
    public String getSingleDescription() {
        return "массив";
    }

    @Override
    public String getPluralDescription() {
        return "массивы";
    }

    @Override
    protected DataSetControlForm createUI(JPanel mountPanel) {
        // Each call builds a new form bound to this set and mounted on the given panel.
        return new ProjectArraysForm(this, mountPanel);
    }
}
