/*
 * Keeps one spinner per grid dimension and shows only the first dim of them. Hidden spinners keep
 * their values, so shrinking and then growing the dimension brings the old sizes back. Only the
 * shown spinners are read.
 */
package zalleRex.GlobalData.RunConfiguration.UI;

import java.awt.FlowLayout;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

/**
 * One size editor per grid dimension. Only the first dim editors are shown; editors are made as
 * they are needed and keep their values while hidden.
 */
public class MatrixBar extends JPanel {
    private final Vector<JSpinner> editors = new Vector<>();

    /**
     * matrix is the "a b c" text of the grid; missing sizes start at 1.
     */
    public MatrixBar(String matrix) {
        super(new FlowLayout(FlowLayout.LEFT, 2, 0));
        for (String word : matrix.trim().split("\\s+"))
            if (!word.isEmpty()) {
                int size = 1;
                try {
                    // A word that is not a number becomes 1, and values below 1 are raised to 1,
                    // so "0 x 3" gives 1, 1 and 3.
                    size = Math.max(1, Integer.parseInt(word));
                } catch (NumberFormatException ignored) {
                }
                addEditor(size);
            }
        // At first every parsed size is shown.
        ShowTillDim(editors.size());
    }

    private void addEditor(int size) {
        // Sizes run from 1 to 65535 in steps of 1.
        JSpinner spinner = new JSpinner(new SpinnerNumberModel(size, 1, 65535, 1));
        editors.add(spinner);
        add(spinner);
    }

    public void ShowTillDim(int dim) {
        while (editors.size() < dim) addEditor(1);
        for (int i = 0; i < editors.size(); i++) editors.get(i).setVisible(i < dim);
        revalidate();
        repaint();
    }

    /**
     * Sizes of the shown editors, separated by spaces.
     */
    public String getMatrix() {
        Vector<String> res = new Vector<>();
        for (JSpinner spinner : editors)
            if (spinner.isVisible()) res.add(String.valueOf(spinner.getValue()));
        return String.join(" ", res);
    }

    public Vector<Integer> getSizes() {
        Vector<Integer> res = new Vector<>();
        for (JSpinner spinner : editors)
            if (spinner.isVisible()) res.add((Integer) spinner.getValue());
        return res;
    }
}
