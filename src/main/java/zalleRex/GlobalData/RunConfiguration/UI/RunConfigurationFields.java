/*
 * Builds the Swing form for editing one run configuration and keeps its two matrix bars in step
 * with the dimension spinner. The constructor first runs $$$setupUI$$$, which creates every widget
 * and stores it in a public field. It then attaches a listener that passes each new spinner value
 * to both matrix bars. The layout is a vertical split pane: the argument field sits on top, and
 * below it a tabbed pane holds the launcher and option combo boxes, the dimension spinner, the
 * cube checkbox and two empty panels for the lower and upper bound bars.
 */
package zalleRex.GlobalData.RunConfiguration.UI;

import Common.Visual.TextField.StyledTextField;
import Common.Visual.Windows.Dialog.DialogFields;

import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.util.Locale;

import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.plaf.FontUIResource;
import javax.swing.text.StyleContext;

/**
 * Exposes each widget as a public field; getContent and $$$getRootComponent$$$ both return the
 * root panel that $$$setupUI$$$ stores in content.
 */
public class RunConfigurationFields implements DialogFields {
    public JPanel content;
    public JTabbedPane taskTypeTabs;
    public JTextField tfArgs;
    public JComboBox cbLaunchOptions;
    public JComboBox cbLauncherCall;
    public JButton bHelp;
    public JSpinner sMaxDim;
    public JPanel minMatrixPanel;
    public JPanel maxMatrixPanel;
    public JCheckBox cbCube;
    /**
     * Neither bar is created in this class's layout code, yet the spinner listener dereferences
     * both, so both must be assigned before the spinner value first changes.
     */
    public MatrixBar minMatrixBar;
    public MatrixBar maxMatrixBar;

    @Override
    public Component getContent() {
        return content;
    }

    /**
     * Puts a StyledTextField into tfArgs in place of a plain JTextField; the layout code then adds
     * whatever tfArgs holds.
     */
    private void createUIComponents() {
        tfArgs = new StyledTextField();
    }


    public RunConfigurationFields() {
        // Layout must come first, because the next statement dereferences sMaxDim, which is null
        // until $$$setupUI$$$ assigns it.
        $$$setupUI$$$();
        sMaxDim.addChangeListener(e ->
        {
            // The cast unboxes the spinner's Object value and works for the default integer model;
            // for example, a value of 3 sends ShowTillDim(3) to both bars.
            minMatrixBar.ShowTillDim((int) sMaxDim.getValue());
            maxMatrixBar.ShowTillDim((int) sMaxDim.getValue());
            // Changing how many dimensions the bars show changes their preferred size, so the
            // panel is revalidated and its layout recomputed.
            content.revalidate();
        });
    }

    // Layout produced by the GUI designer.
    private void $$$setupUI$$$() {
        // Must run before tfArgs is added to its container below; otherwise a null component would
        // be added.
        createUIComponents();
        JPanel panel = new JPanel();
        content = panel;
        panel.setLayout(new GridLayoutManager(1, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
        JSplitPane pane = new JSplitPane();
        // Because the split is vertical, this puts the divider 87 pixels from the top.
        pane.setDividerLocation(87);
        pane.setDividerSize(3);
        // 0 is JSplitPane.VERTICAL_SPLIT, so the "left" component shown next is the top pane and
        // the "right" one is the bottom pane.
        pane.setOrientation(0);
        // The constraints are row 0, column 0, centered, filling both ways, able to shrink and
        // grow, with a preferred size of 200x200.
        panel.add(pane, new GridConstraints(0, 0, 1, 1, 0, 3, 3, 3, null, new Dimension(200, 200), null));
        Container container = new JPanel();
        container.setLayout(new GridLayoutManager(1, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
        pane.setLeftComponent(container);
        // Column 1 is anchored west and filled horizontally; its width may grow and is wanted to
        // grow, its preferred width is 150, and -1 keeps the default height.
        container.add(tfArgs, new GridConstraints(0, 1, 1, 1, 8, 1, 6, 0, null, new Dimension(150, -1), null));
        JLabel label = new JLabel();
        // Style 2 is Font.ITALIC at size 16; a null result keeps the label's own font, which is
        // why each call is followed by a null check.
        Font font = $$$getFont$$$("Times New Roman", 2, 16, label.getFont());
        if (font != null) {
            label.setFont(font);
        }
        label.setText("\u0430\u0440\u0433\u0443\u043c\u0435\u043d\u0442\u044b");
        // The trailing 2 is the indent, which shifts the label slightly right inside its cell.
        container.add(label, new GridConstraints(0, 0, 1, 1, 8, 0, 0, 0, null, null, null, 2));
        Container container1 = new JPanel();
        container1.setLayout(new GridLayoutManager(1, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
        pane.setRightComponent(container1);
        JTabbedPane pane1 = new JTabbedPane();
        taskTypeTabs = pane1;
        container1.add(pane1, new GridConstraints(0, 0, 1, 1, 0, 3, 3, 3, null, new Dimension(200, 200), null));
        Container container2 = new JPanel();
        // The grid has six rows: launcher call, options, dimension row, lower bounds, upper
        // bounds, and a spacer row. Column 0 holds labels and columns 1 to 7 hold the inputs.
        container2.setLayout(new GridLayoutManager(6, 8, new Insets(0, 0, 0, 0), -1, -1, false, false));
        pane1.addTab("\u041f\u0430\u0440\u0430\u043c\u0435\u0442\u0440\u044b \u0437\u0430\u043f\u0443\u0441\u043a\u0430",
                null, container2, null);
        // A vertical spacer in the last row takes up spare height, so rows 0 to 4 stay packed at
        // the top of the tab.
        container2.add(new Spacer(), new GridConstraints(5, 1, 1, 7, 0, 2, 1, 6, null, null, null));
        JLabel label1 = new JLabel();
        Font font1 = $$$getFont$$$("Times New Roman", 2, 16, label1.getFont());
        if (font1 != null) {
            label1.setFont(font1);
        }
        label1.setText("\u0432\u044b\u0437\u043e\u0432 \u0441\u0438\u0441\u0442\u0435\u043c\u044b");
        container2.add(label1, new GridConstraints(0, 0, 1, 1, 8, 0, 0, 0, null, null, null, 2));
        JComboBox box = new JComboBox<>();
        cbLaunchOptions = box;
        box.setEditable(false);
        // Style 0 is Font.PLAIN, so the combo text is upright while the labels are italic.
        Font font2 = $$$getFont$$$("Times New Roman", 0, 16, box.getFont());
        if (font2 != null) {
            box.setFont(font2);
        }
        // A DefaultComboBoxModel selects the first element added, so the box starts on the entry
        // added first.
        DefaultComboBoxModel model = new DefaultComboBoxModel<>();
        model.addElement("");
        model.addElement("run");
        model.addElement("-np");
        model.addElement("-n");
        model.addElement("-ppn");
        box.setModel(model);
        box.setToolTipText("\u0412\u044b\u0431\u0435\u0440\u0438\u0442\u0435 \u0438\u0437 \u0441\u043f\u0438\u0441\u043a\u0430 \u0434\u043e\u043f\u043e\u043b\u043d\u0438\u0442\u0435\u043b\u044c\u043d\u0443\u044e \u043a\u043e\u043c\u0430\u043d\u0434\u0443 \u043a\u043e\u043c\u043f\u0438\u043b\u044f\u0446\u0438\u0438 ( \u0430\u043a\u0442\u0443\u0430\u043b\u044c\u043d\u043e \u0434\u043b\u044f DVM \u043a\u043e\u043c\u043f\u0438\u043b\u044f\u0442\u043e\u0440\u043e\u0432)");
        // Placed in row 1, spanning columns 1 to 7, anchored west and filled horizontally.
        container2.add(box, new GridConstraints(1, 1, 1, 7, 8, 1, 2, 0, null, null, null));
        JLabel label2 = new JLabel();
        Font font3 = $$$getFont$$$("Times New Roman", 2, 16, label2.getFont());
        if (font3 != null) {
            label2.setFont(font3);
        }
        label2.setText("\u043e\u043f\u0446\u0438\u0438");
        container2.add(label2, new GridConstraints(1, 0, 1, 1, 8, 0, 0, 0, null, null, null, 2));
        JLabel label3 = new JLabel();
        Font font4 = $$$getFont$$$("Times New Roman", 2, 16, label3.getFont());
        if (font4 != null) {
            label3.setFont(font4);
        }
        label3.setText("\u043d\u0438\u0436\u043d\u0438\u0435 \u0433\u0440\u0430\u043d\u0438\u0446\u044b \u0440\u0435\u0448\u0451\u0442\u043a\u0438");
        container2.add(label3, new GridConstraints(3, 0, 1, 1, 8, 0, 0, 0, null, null, null, 2));
        JComboBox box1 = new JComboBox<>();
        cbLauncherCall = box1;
        box1.setEditable(false);
        Font font5 = $$$getFont$$$("Times New Roman", 0, 16, box1.getFont());
        if (font5 != null) {
            box1.setFont(font5);
        }
        DefaultComboBoxModel model1 = new DefaultComboBoxModel<>();
        model1.addElement("");
        model1.addElement("mpirun");
        model1.addElement("mpiexec");
        box1.setModel(model1);
        box1.setToolTipText("\u0412\u044b\u0431\u0435\u0440\u0438\u0442\u0435 \u0438\u0437 \u0441\u043f\u0438\u0441\u043a\u0430 \u0434\u043e\u043f\u043e\u043b\u043d\u0438\u0442\u0435\u043b\u044c\u043d\u0443\u044e \u043a\u043e\u043c\u0430\u043d\u0434\u0443 \u043a\u043e\u043c\u043f\u0438\u043b\u044f\u0446\u0438\u0438 ( \u0430\u043a\u0442\u0443\u0430\u043b\u044c\u043d\u043e \u0434\u043b\u044f DVM \u043a\u043e\u043c\u043f\u0438\u043b\u044f\u0442\u043e\u0440\u043e\u0432)");
        // Placed in row 0 even though it is built after the options box: the GridConstraints set
        // the position, not the order of the add calls.
        container2.add(box1, new GridConstraints(0, 1, 1, 7, 8, 1, 2, 0, null, null, null));
        JLabel label4 = new JLabel();
        Font font6 = $$$getFont$$$("Times New Roman", 2, 16, label4.getFont());
        if (font6 != null) {
            label4.setFont(font6);
        }
        label4.setText("\u0432\u0435\u0440\u0445\u043d\u0438\u0435 \u0433\u0440\u0430\u043d\u0438\u0446\u044b \u0440\u0435\u0448\u0451\u0442\u043e\u043a");
        container2.add(label4, new GridConstraints(4, 0, 1, 1, 8, 0, 0, 0, null, null, null, 2));
        JLabel label5 = new JLabel();
        Font font7 = $$$getFont$$$("Times New Roman", 2, 16, label5.getFont());
        if (font7 != null) {
            label5.setFont(font7);
        }
        label5.setText("\u0440\u0430\u0437\u043c\u0435\u0440\u043d\u043e\u0441\u0442\u044c \u0440\u0435\u0448\u0451\u0442\u043e\u043a");
        container2.add(label5, new GridConstraints(2, 0, 1, 1, 8, 0, 0, 0, null, null, null, 2));
        JSpinner spinner = new JSpinner();
        sMaxDim = spinner;
        // Minimum, preferred and maximum are all 40x28, which pins the spinner to that size
        // whatever the column width.
        container2.add(spinner,
                new GridConstraints(2, 1, 1, 1, 8, 1, 6, 0, new Dimension(40, 28), new Dimension(40, 28),
                        new Dimension(40, 28)));
        JPanel panel1 = new JPanel();
        minMatrixPanel = panel1;
        // Left empty here; with BorderLayout, a single child added to the center later fills the
        // whole cell.
        panel1.setLayout(new BorderLayout(0, 0));
        container2.add(panel1, new GridConstraints(3, 1, 1, 7, 0, 3, 3, 3, null, null, null));
        JPanel panel2 = new JPanel();
        maxMatrixPanel = panel2;
        panel2.setLayout(new BorderLayout(0, 0));
        container2.add(panel2, new GridConstraints(4, 1, 1, 7, 0, 3, 3, 3, null, null, null));
        JCheckBox box2 = new JCheckBox();
        cbCube = box2;
        Font font8 = $$$getFont$$$("Times New Roman", 2, 16, box2.getFont());
        if (font8 != null) {
            box2.setFont(font8);
        }
        // 0 is SwingConstants.CENTER.
        box2.setHorizontalAlignment(0);
        // Both icon paths must resolve on the classpath, because ImageIcon throws when getResource
        // returns null.
        box2.setIcon(new ImageIcon(getClass().getResource("/Common/icons/NotPick.png")));
        box2.setSelectedIcon(new ImageIcon(getClass().getResource("/Common/icons/Pick.png")));
        box2.setText("\u043a\u0443\u0431\u0438\u0447\u0435\u0441\u043a\u0438\u0435 \u0440\u0435\u0448\u0451\u0442\u043a\u0438");
        box2.setToolTipText("\u043c\u0430\u0442\u0440\u0438\u0446\u0430 \u0441 \u043e\u0434\u0438\u043d\u0430\u043a\u043e\u0432\u044b\u043c \u0440\u0430\u0437\u043c\u0435\u0440\u043e\u043c \u0438\u0437\u043c\u0435\u0440\u0435\u043d\u0438\u0439");
        // Sits in row 2, column 2, just right of the spinner.
        container2.add(box2, new GridConstraints(2, 2, 1, 1, 8, 0, 3, 3, null, null, null, 2));
        // This spacer covers columns 3 to 7 of row 2 and absorbs the spare width, so the spinner
        // and checkbox stay at the left.
        container2.add(new Spacer(), new GridConstraints(2, 3, 1, 5, 0, 1, 6, 1, null, null, null));
    }

    /**
     * Returns the same panel as getContent.
     */
    public JComponent $$$getRootComponent$$$() {
        return content;
    }

    /**
     * Returns null when there is no current font, and callers then keep the widget's font. A
     * negative style or size keeps the current value, and a named font is used only if it can draw
     * both 'a' and '1'. For example, ("Times New Roman", 2, 16, f) gives italic 16-point Times New
     * Roman when it can draw both, or f's family in italic 16 point when it cannot.
     */
    private Font $$$getFont$$$(String fontName, int style, int size, Font currentFont) {
        if (currentFont == null) {
            return null;
        }
        String resultName;
        if (fontName == null) {
            resultName = currentFont.getName();
        } else {
            Font testFont = new Font(fontName, 0, 10);
            if (testFont.canDisplay('a') && testFont.canDisplay('1')) {
                resultName = fontName;
            } else {
                resultName = currentFont.getName();
            }
        }
        Font font = new Font(resultName, style >= 0 ? style : currentFont.getStyle(),
                size >= 0 ? size : currentFont.getSize());
        // On macOS a plain Font is built; elsewhere StyleContext.getFont is used to resolve the
        // family, style and size.
        Font fontWithFallback = System.getProperty("os.name", "").toLowerCase(Locale.ENGLISH).startsWith("mac")
                ? new Font(font.getFamily(), font.getStyle(), font.getSize())
                : new StyleContext().getFont(font.getFamily(), font.getStyle(), font.getSize());
        // Wrapping the result in FontUIResource marks it as a UI default, which a look-and-feel
        // update may replace.
        return fontWithFallback instanceof FontUIResource ? fontWithFallback : new FontUIResource(fontWithFallback);
    }
}
