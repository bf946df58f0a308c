/*
 * Holds the generated variants keyed by their distribution strings, with labels for display.
 */
package zalleRex.ProjectData.SapforData.Variants;

import Common.Database.Tables.DataSet;
import Common.Visual.DataSetControlForm;

import zalleRex.ProjectData.SapforData.Variants.UI.ParallelVariantsForm;

import javax.swing.JPanel;

/**
 * The parallel variants generated for the project, by their keys.
 */
public class ParallelVariantsSet extends DataSet<String, ParallelVariant> {
    public ParallelVariantsSet() {
        // String keys match ParallelVariant.getPK.
        super(String.class, ParallelVariant.class);
    }

    @Override
    public String getSingleDescription() {
        return "вариант";
    }

    @Override
    public String getPluralDescription() {
        return "параллельные варианты";
    }

    @Override
    protected DataSetControlForm createUI(JPanel mountPanel) {
        // Each call builds a new form bound to this set.
        return new ParallelVariantsForm(this, mountPanel);
    }
}
