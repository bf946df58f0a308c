/*
 * Builds the variants window: a vertical split whose top half is a left/right split and whose
 * bottom half holds the project's parallel variants view. The left pane of the top half has a
 * dimensions filter table over a toolbar of filter buttons and counters, and the right pane holds
 * a rules tree. The constructor reads the current project through Global.mainModule, as do the
 * variants, counter and filter-button methods, so a project must be open when they run. Each
 * toolbar button flips one of the project's filters and then redraws the dimensions table and the
 * visible-variants count. Each Show/ShowNo pair fills or clears one part of the window.
 */
package zalleRex.Visual.Windows;

import Common.Utils.Utils_;
import Common.Visual.Trees.TreeForm;

import zalleRex.Global;
import zalleRex.ProjectData.SapforData.Arrays.UI.DimensionsTableForm;
import zalleRex.ProjectData.SapforData.Arrays.UI.RulesTree;
import zalleRex.Visual.Interface.VariantsWindow;

import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Locale;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.plaf.FontUIResource;
import javax.swing.text.StyleContext;

public class VariantsForm implements VariantsWindow {
    private JPanel distributionPanel;
    /**
     * SC4 splits the window top from bottom, and SC5 splits its top half left from right; both are
     * public.
     */
    public JSplitPane SC4;
    public JSplitPane SC5;
    private JPanel dimensionsPanel;
    private JLabel TotalVariantsCount;
    private JLabel VisibleVariantsCount;
    private JButton bMultiplied;
    /**
     * Rules tree drawn into distributionPanel; Show fills it and Clear empties it.
     */
    public TreeForm distributionForm1;
    private DimensionsTableForm dimensionsForm;
    private JToolBar variantsFilterTools1;
    private JButton BDistributed;
    private JPanel variantsPanel;
    private JPanel content;

    public VariantsForm() {
        // $$$setupUI$$$ must run first because it creates every panel and split pane that
        // LoadSplitters, mountUI, TreeForm and DimensionsTableForm use below, and they would still
        // be null otherwise.
        $$$setupUI$$$();
        LoadSplitters();

        // The project's parallel variants control puts its UI into variantsPanel, the bottom half
        // of SC4. ShowVariants, RefreshVariants and ShowNoVariants later act on this same control.
        Global.mainModule.getProject().parallelVariants.mountUI(variantsPanel);

        distributionForm1 = new TreeForm<>(RulesTree.class, distributionPanel);
        dimensionsForm = new DimensionsTableForm(dimensionsPanel);

        BDistributed.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // The filter is switched before its flag is read on the next line, so the icon
                // shows the new state: a filter that was off turns on and gets Pick.png.
                Global.mainModule.getProject().SwitchFilterDistributed();
                BDistributed.setIcon(Utils_.getIcon(Global.mainModule.getProject().f_distributed() ? "/Common/icons/Pick.png" : "/Common/icons/NotPick.png"));
                // Changing a filter changes which variants match, so the dimensions table and the
                // visible count are redrawn; the total count is left as it is.
                ShowVariantsFilter();
                ShowFilteredVariantsCount();
            }
        });
        bMultiplied.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Same sequence as BDistributed, applied to the multiplied filter.
                Global.mainModule.getProject().SwitchFilterMultiplied();
                bMultiplied.setIcon(Utils_.getIcon(Global.mainModule.getProject().f_multiplied() ? "/Common/icons/Pick.png" : "/Common/icons/NotPick.png"));
                ShowVariantsFilter();
                ShowFilteredVariantsCount();
            }
        });
    }

    @Override
    public JPanel getContent() {
        return content;
    }


    @Override
    public void ShowProjectDistribution() {
        distributionForm1.Show();
    }

    @Override
    public void ShowNoProjectDistribution() {
        distributionForm1.Clear();
    }

    @Override
    public void ShowVariantsFilterButtons() {
        // Syncs both icons with the project's current filter flags without changing the flags;
        // Pick.png marks an active filter and NotPick.png an inactive one.
        BDistributed.setIcon(Utils_.getIcon(Global.mainModule.getProject().f_distributed() ? "/Common/icons/Pick.png" : "/Common/icons/NotPick.png"));
        bMultiplied.setIcon(Utils_.getIcon(Global.mainModule.getProject().f_multiplied() ? "/Common/icons/Pick.png" : "/Common/icons/NotPick.png"));
    }

    @Override
    public void ShowVariantsFilter() {
        dimensionsForm.Show();
    }

    @Override
    public void ShowNoVariantsFilter() {
        dimensionsForm.Clear();
    }

    @Override
    public void ShowFilteredVariantsCount() {
        // Shows how many variants pass the project's filters; the label reads ? until this method
        // or ShowNoFilteredVariantsCount sets it.
        VisibleVariantsCount.setText(String.valueOf(Global.mainModule.getProject().getFilteredVariantsCount()));
    }

    @Override
    public void ShowTotalVariantsCount() {
        TotalVariantsCount.setText(String.valueOf(Global.mainModule.getProject().getTotalVariantsCount()));
    }

    @Override
    public void ShowVariants() {
        Global.mainModule.getProject().parallelVariants.ShowUI();
    }

    @Override
    public void RefreshVariants() {
        // Goes through getUI() and redraws the control already mounted in variantsPanel, instead
        // of calling ShowUI.
        Global.mainModule.getProject().parallelVariants.getUI().RedrawControl();
    }

    @Override
    public void ShowNoVariants() {
        Global.mainModule.getProject().parallelVariants.ClearUI();
    }

    @Override
    public void ShowNoFilteredVariantsCount() {
        // With no data the counters read 0, not the initial ?.
        VisibleVariantsCount.setText("0");
    }

    @Override
    public void ShowNoTotalVariantsCount() {
        TotalVariantsCount.setText("0");
    }

    /**
     * Builds the form's component tree.
     *
     * @noinspection ALL
     */
    private void $$$setupUI$$$() {
        // Reused by each component's font block below.
        Font font;
        content = new JPanel();
        content.setLayout(new GridLayoutManager(1, 1, new Insets(0, 0, 0, 0), -1, -1));
        SC4 = new JSplitPane();
        // Initial divider positions are 200 px down for SC4 and 500 px across for SC5.
        SC4.setDividerLocation(200);
        SC4.setDividerSize(3);
        // Orientation 0 is JSplitPane.VERTICAL_SPLIT, so the left component goes on top and the
        // right component goes below.
        SC4.setOrientation(0);
        content.add(SC4, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        final JPanel topPanel;
        topPanel = new JPanel();
        topPanel.setLayout(new GridLayoutManager(1, 1, new Insets(0, 0, 0, 0), -1, -1));
        topPanel.setMaximumSize(new Dimension(-1, -1));
        // The minimum sizes of 200 on the split children limit how far a divider can be dragged.
        topPanel.setMinimumSize(new Dimension(200, 200));
        topPanel.setPreferredSize(new Dimension(-1, -1));
        SC4.setLeftComponent(topPanel);
        SC5 = new JSplitPane();
        SC5.setDividerLocation(500);
        SC5.setDividerSize(3);
        topPanel.add(SC5, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        final JPanel filterPanel;
        filterPanel = new JPanel();
        filterPanel.setLayout(new BorderLayout(0, 0));
        filterPanel.setMaximumSize(new Dimension(-1, -1));
        filterPanel.setMinimumSize(new Dimension(200, 50));
        filterPanel.setPreferredSize(new Dimension(-1, -1));
        SC5.setLeftComponent(filterPanel);
        // A non-floatable toolbar runs along the bottom of filterPanel. Its items appear left to
        // right in the order they are added: the BLOCK button, the * button, the matched label and
        // count, a separator, and the total label and count.
        variantsFilterTools1 = new JToolBar();
        variantsFilterTools1.setFloatable(false);
        filterPanel.add(variantsFilterTools1, BorderLayout.SOUTH);
        BDistributed = new JButton();
        BDistributed.setBorderPainted(false);
        {
            // Courier New italic 14 is used only if that family can draw 'a' and '1'. Otherwise
            // the button keeps its current family and takes the new style and size.
            font = this.$$$getFont$$$("Courier New", Font.ITALIC, 14, BDistributed.getFont());
            if (font != null) BDistributed.setFont(font);
        }
        // 2, 1 and 0 are the SwingConstants LEFT, TOP and CENTER.
        BDistributed.setHorizontalAlignment(2);
        // The minimum, maximum and preferred sizes are all 90x30, so the toolbar keeps the button
        // at a fixed size; bMultiplied gets the same below.
        BDistributed.setMaximumSize(new Dimension(90, 30));
        BDistributed.setMinimumSize(new Dimension(90, 30));
        BDistributed.setPreferredSize(new Dimension(90, 30));
        BDistributed.setText("BLOCK");
        BDistributed.setToolTipText("Фильтрация по распределённым измерениям ");
        BDistributed.setVerticalAlignment(1);
        BDistributed.setVerticalTextPosition(0);
        variantsFilterTools1.add(BDistributed);
        bMultiplied = new JButton();
        bMultiplied.setBorderPainted(false);
        {
            font = this.$$$getFont$$$("Courier New", Font.ITALIC, 14, bMultiplied.getFont());
            if (font != null) bMultiplied.setFont(font);
        }
        bMultiplied.setHorizontalAlignment(2);
        bMultiplied.setMaximumSize(new Dimension(90, 30));
        bMultiplied.setMinimumSize(new Dimension(90, 30));
        bMultiplied.setPreferredSize(new Dimension(90, 30));
        bMultiplied.setText("  *   ");
        bMultiplied.setToolTipText("Фильтрация по размноженным измерениям ");
        bMultiplied.setVerticalAlignment(1);
        bMultiplied.setVerticalTextPosition(0);
        variantsFilterTools1.add(bMultiplied);
        final JLabel filterLabel;
        filterLabel = new JLabel();
        {
            font = this.$$$getFont$$$("Times New Roman", Font.ITALIC, 16, filterLabel.getFont());
            if (font != null) filterLabel.setFont(font);
        }
        filterLabel.setForeground(new Color(-16777216));
        filterLabel.setText(" соответствует фильтру  ");
        filterLabel.setVerticalAlignment(1);
        filterLabel.setVerticalTextPosition(1);
        variantsFilterTools1.add(filterLabel);
        VisibleVariantsCount = new JLabel();
        {
            // A null family and size -1 keep the current font's name and size and set only the
            // plain style.
            font = this.$$$getFont$$$(null, Font.PLAIN, -1, VisibleVariantsCount.getFont());
            if (font != null) VisibleVariantsCount.setFont(font);
        }
        VisibleVariantsCount.setForeground(new Color(-16777216));
        // The label keeps ? until ShowFilteredVariantsCount or ShowNoFilteredVariantsCount sets a
        // number.
        VisibleVariantsCount.setText("?");
        VisibleVariantsCount.setVerticalAlignment(1);
        VisibleVariantsCount.setVerticalTextPosition(1);
        variantsFilterTools1.add(VisibleVariantsCount);
        final JLabel separatorLabel;
        separatorLabel = new JLabel();
        {
            font = this.$$$getFont$$$(null, Font.PLAIN, -1, separatorLabel.getFont());
            if (font != null) separatorLabel.setFont(font);
        }
        separatorLabel.setForeground(new Color(-16777216));
        separatorLabel.setText(" | ");
        variantsFilterTools1.add(separatorLabel);
        final JLabel totalLabel;
        totalLabel = new JLabel();
        {
            font = this.$$$getFont$$$("Times New Roman", Font.ITALIC, 16, totalLabel.getFont());
            if (font != null) totalLabel.setFont(font);
        }
        totalLabel.setForeground(new Color(-16777216));
        totalLabel.setText("возможных  ");
        totalLabel.setVerticalAlignment(1);
        totalLabel.setVerticalTextPosition(1);
        variantsFilterTools1.add(totalLabel);
        TotalVariantsCount = new JLabel();
        {
            font = this.$$$getFont$$$(null, Font.PLAIN, -1, TotalVariantsCount.getFont());
            if (font != null) TotalVariantsCount.setFont(font);
        }
        TotalVariantsCount.setForeground(new Color(-16777216));
        TotalVariantsCount.setText("?");
        TotalVariantsCount.setVerticalAlignment(1);
        TotalVariantsCount.setVerticalTextPosition(1);
        variantsFilterTools1.add(TotalVariantsCount);
        // Fills the rest of the left pane above the toolbar; the constructor places the
        // DimensionsTableForm here.
        dimensionsPanel = new JPanel();
        dimensionsPanel.setLayout(new BorderLayout(0, 0));
        filterPanel.add(dimensionsPanel, BorderLayout.CENTER);
        final JPanel distributionHolder;
        distributionHolder = new JPanel();
        distributionHolder.setLayout(new GridLayoutManager(1, 1, new Insets(0, 0, 0, 0), -1, -1));
        distributionHolder.setMaximumSize(new Dimension(-1, -1));
        distributionHolder.setMinimumSize(new Dimension(200, 200));
        distributionHolder.setPreferredSize(new Dimension(-1, -1));
        SC5.setRightComponent(distributionHolder);
        // Right pane of SC5, where the constructor places the rules tree.
        distributionPanel = new JPanel();
        distributionPanel.setLayout(new BorderLayout(0, 0));
        distributionHolder.add(distributionPanel, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        final JPanel variantsHolder;
        variantsHolder = new JPanel();
        variantsHolder.setLayout(new BorderLayout(0, 0));
        variantsHolder.setMaximumSize(new Dimension(-1, -1));
        variantsHolder.setMinimumSize(new Dimension(200, 200));
        variantsHolder.setPreferredSize(new Dimension(-1, -1));
        SC4.setRightComponent(variantsHolder);
        // Bottom of SC4, where the constructor mounts the parallel variants UI.
        variantsPanel = new JPanel();
        variantsPanel.setLayout(new BorderLayout(0, 0));
        variantsHolder.add(variantsPanel, BorderLayout.CENTER);

    }

    /**
     * @noinspection ALL
     */
    public JComponent $$$getRootComponent$$$() {
        // Same panel that getContent returns.
        return content;
    }

    /**
     * @noinspection ALL
     */
    private Font $$$getFont$$$(String familyName, int style, int size, Font currentFont) {
        // A null current font gives null, and each caller then leaves its component's font as it
        // is.
        if (currentFont == null) return null;
        String resultName;
        if (familyName == null) {
            resultName = currentFont.getName();
        } else {
            Font testFont = new Font(familyName, Font.PLAIN, 10);
            // The requested family is accepted only if it can draw both 'a' and '1'; a missing
            // family falls back to the current font's name.
            if (testFont.canDisplay('a') && testFont.canDisplay('1')) {
                resultName = familyName;
            } else {
                resultName = currentFont.getName();
            }
        }
        // A negative style or size keeps the current font's value. For example, (null, PLAIN, -1)
        // keeps the name and size and makes the font plain.
        Font font = new Font(resultName, style >= 0 ? style : currentFont.getStyle(), size >= 0 ? size : currentFont.getSize());
        boolean isMac = System.getProperty("os.name", "").toLowerCase(Locale.ENGLISH).startsWith("mac");
        // On macOS a plain Font is built. Elsewhere the font is obtained through
        // StyleContext.getFont, which can return a font with fallback glyphs.
        Font fontWithFallback = isMac ? new Font(font.getFamily(), font.getStyle(), font.getSize()) : new StyleContext().getFont(font.getFamily(), font.getStyle(), font.getSize());
        // The result is always a FontUIResource, which Swing look-and-feel code treats as a
        // default that it may replace when the look and feel is installed again.
        return fontWithFallback instanceof FontUIResource ? fontWithFallback : new FontUIResource(fontWithFallback);
    }
}
