/*
 * Builds the Swing panel that GroupDialog uses to edit a group. It has a text field for the name
 * and two combo boxes for test type and language, each beside a caption label. The constructor
 * runs $$$setupUI$$$, which first calls createUIComponents to create the three editors and then
 * places them in a grid inside content. GroupDialog reads and writes the public editor fields
 * directly. $$$getFont$$$ turns a requested font into a UI resource font for the labels.
 */
package zalleRex.TestingSystem.Common.Group.UI;

import Common.Visual.TextField.StyledTextField;
import Common.Visual.Windows.Dialog.DialogFields;

import zalleRex.ProjectData.LanguageName;
import zalleRex.TestingSystem.Common.Test.TestType;

import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.util.Locale;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.plaf.FontUIResource;
import javax.swing.text.StyleContext;

public class GroupFields implements DialogFields {
    public JPanel content;
    public JTextField tfName;
    public JComboBox<TestType> cbType;
    public JComboBox<LanguageName> cbLanguage;

    public GroupFields()
    {
        $$$setupUI$$$();
    }

    @Override
    public Component getContent() {
        return content;
    }

    /**
     * Only these four types and two languages can be chosen, and the order of the addItem calls is
     * the order shown in each list.
     */
    private void createUIComponents() {
        tfName = new StyledTextField();

        cbType = new JComboBox<>();
        cbType.addItem(TestType.Default);
        cbType.addItem(TestType.Performance);
        cbType.addItem(TestType.Correctness);
        cbType.addItem(TestType.SAPFOR);

        cbLanguage = new JComboBox<>();
        cbLanguage.addItem(LanguageName.fortran);
        cbLanguage.addItem(LanguageName.c);
    }

    // Builds the form layout: a 3x2 grid of captions and their editors
    private void $$$setupUI$$$() {
        // Must run first, because the grid additions below use tfName, cbType and cbLanguage,
        // which would otherwise still be null.
        createUIComponents();
        JPanel panel = new JPanel();
        // getContent and $$$getRootComponent$$$ both return this outer panel, not the inner grid.
        content = panel;
        panel.setLayout(new GridLayoutManager(1, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
        Container container = new JPanel();
        container.setLayout(new GridLayoutManager(3, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
        panel.add(container, new GridConstraints(0, 0, 1, 1, 0, 3, 3, 3, null, null, null));

        JLabel nameLabel = new JLabel();
        // A null result keeps the label's default font. Null comes back only when the label had no
        // current font.
        Font nameFont = $$$getFont$$$("Times New Roman", 2, 16, nameLabel.getFont());
        if (nameFont != null)
            nameLabel.setFont(nameFont);
        nameLabel.setText("название");
        container.add(nameLabel, new GridConstraints(0, 0, 1, 1, 8, 0, 0, 0, null, null, null, 2));
        container.add(tfName, new GridConstraints(0, 1, 1, 1, 8, 1, 6, 0, new Dimension(200, 30), new Dimension(238, 30), new Dimension(200, 30)));

        JLabel typeLabel = new JLabel();
        Font typeFont = $$$getFont$$$("Times New Roman", 2, 16, typeLabel.getFont());
        if (typeFont != null)
            typeLabel.setFont(typeFont);
        typeLabel.setText("тип");
        container.add(typeLabel, new GridConstraints(1, 0, 1, 1, 8, 0, 0, 0, null, null, null, 2));
        container.add(cbType, new GridConstraints(1, 1, 1, 1, 8, 1, 2, 0, new Dimension(200, 30), new Dimension(238, 30), new Dimension(200, 30)));

        JLabel languageLabel = new JLabel();
        Font languageFont = $$$getFont$$$("Times New Roman", 2, 16, languageLabel.getFont());
        if (languageFont != null)
            languageLabel.setFont(languageFont);
        languageLabel.setText("язык сборки");
        container.add(languageLabel, new GridConstraints(2, 0, 1, 1, 8, 0, 0, 0, null, null, null, 2));
        container.add(cbLanguage, new GridConstraints(2, 1, 1, 1, 8, 1, 2, 0, new Dimension(200, 30), new Dimension(238, 30), new Dimension(200, 30)));
    }

    public JComponent $$$getRootComponent$$$() {
        return content;
    }

    // Falls back to the current font's name if the requested one cannot display basic characters
    private Font $$$getFont$$$(String fontName, int style, int size, Font currentFont) {
        // With no current font there is nothing to fall back on, so the caller keeps its label
        // font unchanged.
        if (currentFont == null)
            return null;
        String resultName;
        if (fontName == null) {
            resultName = currentFont.getName();
        } else {
            // Probes a small plain instance; the requested name is kept only if it can show both
            // 'a' and '1'.
            Font probeFont = new Font(fontName, 0, 10);
            if (probeFont.canDisplay('a') && probeFont.canDisplay('1'))
                resultName = fontName;
            else
                resultName = currentFont.getName();
        }
        // A negative style or size keeps the current one; e.g. size -1 with a 12-point current
        // font gives 12.
        Font font = new Font(resultName, style >= 0 ? style : currentFont.getStyle(), size >= 0 ? size : currentFont.getSize());
        // When os.name starts with "mac" the font is created directly; on other systems
        // StyleContext supplies it.
        Font resultFont = System.getProperty("os.name", "").toLowerCase(Locale.ENGLISH).startsWith("mac")
                ? new Font(font.getFamily(), font.getStyle(), font.getSize())
                : new StyleContext().getFont(font.getFamily(), font.getStyle(), font.getSize());
        // Wrapping in FontUIResource marks the font as a look-and-feel default, which a later
        // look-and-feel update may replace.
        return resultFont instanceof FontUIResource ? resultFont : new FontUIResource(resultFont);
    }
}
