package Common.Visual.Windows.Dialog;

import com.intellij.uiDesigner.core.GridConstraints;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Supplies the component that a dialog places into its layout.
 */
public interface DialogFields {
    Component getContent();

    /**
     * In a panel laid out by GridLayoutManager: the label in column 0 of row and the field beside
     * it, across span columns.
     */
    static void addRow(JPanel content, int row, String text, Component field, int span, Dimension preferred, Dimension maximum) {
        content.add(new JLabel(text), new GridConstraints(row, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 2));
        content.add(field, new GridConstraints(row, 1, 1, span, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, null, preferred, maximum));
    }
}
