/*
 * Shows a read-only welcome text area and opens a project from files dropped onto it. The first
 * dropped file is passed to the OpenCurrentProject pass, and any other dropped files are ignored.
 */
package zalleRex.Visual.Windows;

import Common.Visual.DragDrop.FileDrop;

import zalleRex.Global;
import zalleRex.Passes.PassCode;

import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.util.Locale;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.plaf.FontUIResource;
import javax.swing.text.StyleContext;

public class WelcomeForm {
    public JPanel content;
    private JTextArea WelcomeText;

    public WelcomeForm() {
        $$$setupUI$$$();
        // Registers WelcomeText as a drop target; an empty drop does nothing.
        new FileDrop(System.out, WelcomeText, (files) -> {
            if (files.length > 0) {
                Global.mainModule.getPass(PassCode.OpenCurrentProject).Do(files[0]);
            }
        });
    }

    /**
     * Builds the form's component tree.
     *
     * @noinspection ALL
     */
    private void $$$setupUI$$$() {
        content = new JPanel();
        content.setLayout(new GridLayoutManager(1, 1, new Insets(0, 0, 0, 0), -1, -1));
        WelcomeText = new JTextArea();
        // The area is read-only but stays enabled, so the text is not drawn in the disabled style.
        WelcomeText.setEditable(false);
        WelcomeText.setEnabled(true);
        // Times New Roman bold 25 is used if that family can draw 'a' and '1'; otherwise the area
        // keeps its current family at bold 25.
        Font WelcomeTextFont = this.$$$getFont$$$("Times New Roman", Font.BOLD, 25, WelcomeText.getFont());
        if (WelcomeTextFont != null) WelcomeText.setFont(WelcomeTextFont);
        // The leading newlines and tab push the message down and to the right.
        WelcomeText.setText("\n\n\n\n\n   \tЧтобы начать работу, создайте или откройте проект");
        // Both axes can and want to grow, so the area fills the panel; 150x50 is its preferred
        // size.
        content.add(WelcomeText, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, null, new Dimension(150, 50), null));
    }

    /**
     * @noinspection ALL
     */
    public JComponent $$$getRootComponent$$$() {
        // Same panel as the public content field.
        return content;
    }

    /**
     * @noinspection ALL
     */
    private Font $$$getFont$$$(String familyName, int style, int size, Font currentFont) {
        // Resolves the font as VariantsForm does: a null current font gives null, a family that
        // cannot draw 'a' and '1' falls back to the current name, and a negative style or size
        // keeps the current value.
        if (currentFont == null) return null;
        String resultName;
        if (familyName == null) {
            resultName = currentFont.getName();
        } else {
            Font testFont = new Font(familyName, Font.PLAIN, 10);
            if (testFont.canDisplay('a') && testFont.canDisplay('1')) {
                resultName = familyName;
            } else {
                resultName = currentFont.getName();
            }
        }
        Font font = new Font(resultName, style >= 0 ? style : currentFont.getStyle(), size >= 0 ? size : currentFont.getSize());
        boolean isMac = System.getProperty("os.name", "").toLowerCase(Locale.ENGLISH).startsWith("mac");
        // macOS gets a plain Font; elsewhere the font comes from StyleContext.
        Font fontWithFallback = isMac ? new Font(font.getFamily(), font.getStyle(), font.getSize()) : new StyleContext().getFont(font.getFamily(), font.getStyle(), font.getSize());
        return fontWithFallback instanceof FontUIResource ? fontWithFallback : new FontUIResource(fontWithFallback);
    }
}
