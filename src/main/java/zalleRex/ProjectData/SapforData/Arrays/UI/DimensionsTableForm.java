package zalleRex.ProjectData.SapforData.Arrays.UI;

import Common.Visual.ControlForm;

import javax.swing.JPanel;
import javax.swing.JTable;

/**
 * The table that filters the parallel variants of the current project by the distribution of
 * each dimension.
 */
public class DimensionsTableForm extends ControlForm<JTable> {

    public DimensionsTableForm(JPanel mountPanel) {
        super(JTable.class, mountPanel);
    }
}
