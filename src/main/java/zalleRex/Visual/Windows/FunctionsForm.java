package zalleRex.Visual.Windows;

import Common.Visual.TextField.StyledTextField;
import Common.Visual.UI;

import zalleRex.Global;
import zalleRex.Passes.All.SPF_GetGraphFunctionPositions;
import zalleRex.Passes.PassCode;
import zalleRex.ProjectData.SapforData.Functions.UI.Graph.FunctionsGraphForm;
import zalleRex.ProjectData.SapforData.Functions.UI.Graph.FunctionsGraphUI;
import zalleRex.Visual.Interface.FunctionsWindow;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Locale;

import javafx.util.Pair;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.plaf.FontUIResource;
import javax.swing.text.StyleContext;

public class FunctionsForm implements FunctionsWindow {
    private JPanel content;
    private JButton bFitToScreen;

    private JButton bZoomIn;
    private JButton bZoomOut;
    private JButton bSaveGraphAsImage;

    private JSpinner sIterations;
    private JSpinner sResistance;
    private JSpinner sScreen;
    private JToolBar tools;

    private JTextField filterName;
    private JCheckBox ShowStandardFilter;
    private JCheckBox ShowExternalFilter;
    private JCheckBox ShowUnreachableFilter;
    private JSpinner sDepth;
    private JCheckBox ShowIn;
    private JCheckBox ShowOut;

    private JPanel functionsGraphPanel;
    private JCheckBox cbShowByCurrentFunction;
    private JLabel lCurrentFunction;

    private JToolBar filtersBar;
    private JLabel depthLabel;
    private JButton bSaveCoordinates;
    private JToolBar currentFunctionTools;

    // Контроллер окна
    private FunctionsGraphForm functionsGraphForm;

    public FunctionsForm() {
        LoadSplitters();
        functionsGraphForm = new FunctionsGraphForm(functionsGraphPanel);

        bZoomIn.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                functionsGraphForm.getControl().zoomIn();
            }
        });
        bZoomOut.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                functionsGraphForm.getControl().zoomOut();
            }
        });

        bSaveGraphAsImage.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                Global.mainModule.getPass(PassCode.SaveGraph).Do();
            }
        });

        sIterations.setModel(new SpinnerNumberModel(Global.mainModule.getProject().fgIterations, 100, 5000, 100));
        sResistance.setModel(new SpinnerNumberModel(Global.mainModule.getProject().fgResistance, 10, 5000, 50));
        sScreen.setModel(new SpinnerNumberModel(Global.mainModule.getProject().fgScreen, 0.25, 2, 0.05));
        sDepth.setModel(new SpinnerNumberModel(1, 0, 64, 1));

        UI.MakeSpinnerRapid(sIterations, e -> {
            Global.mainModule.getProject().UpdatefgIterations((int)sIterations.getValue());
            FunctionsGraphUI.ffTimer.restart();
        });
        UI.MakeSpinnerRapid(sResistance, e -> {
            Global.mainModule.getProject().UpdatefgResistance((int)sResistance.getValue());
            FunctionsGraphUI.ffTimer.restart();
        });
        UI.MakeSpinnerRapid(sScreen, e -> {
            Global.mainModule.getProject().UpdatefgScreen((double)sScreen.getValue());
            FunctionsGraphUI.ffTimer.restart();
        });
        UI.MakeSpinnerRapid(sDepth, e -> {
            SPF_GetGraphFunctionPositions.depth = (int)sDepth.getValue();
            FunctionsGraphUI.ffTimer.restart();
        });
        FunctionsGraphUI.ffTimer.setRepeats(false);

        filterName.setText(SPF_GetGraphFunctionPositions.filterName);
        filterName.getDocument().addDocumentListener(new DocumentListener() {
            @Override
            public void insertUpdate(DocumentEvent e) {
                SPF_GetGraphFunctionPositions.filterName = filterName.getText();
                FunctionsGraphUI.ffTimer.restart();
            }
            @Override
            public void removeUpdate(DocumentEvent e) {
                SPF_GetGraphFunctionPositions.filterName = filterName.getText();
                FunctionsGraphUI.ffTimer.restart();
            }
            @Override
            public void changedUpdate(DocumentEvent e) {}
        });

        ShowFunctionGraphSettings();
        ShowStandardFilter.addActionListener(e -> {
            SPF_GetGraphFunctionPositions.showStandardFunctions = ShowStandardFilter.isSelected();
            FunctionsGraphUI.ffTimer.stop();
            Global.mainModule.getPass(PassCode.SPF_GetGraphFunctionPositions).Do();
        });
        ShowExternalFilter.addActionListener(e -> {
            SPF_GetGraphFunctionPositions.showExternalFunctions = ShowExternalFilter.isSelected();
            FunctionsGraphUI.ffTimer.stop();
            Global.mainModule.getPass(PassCode.SPF_GetGraphFunctionPositions).Do();
        });
        ShowUnreachableFilter.addActionListener(e -> {
            SPF_GetGraphFunctionPositions.showUnreachableFunctions = ShowUnreachableFilter.isSelected();
            FunctionsGraphUI.ffTimer.stop();
            Global.mainModule.getPass(PassCode.SPF_GetGraphFunctionPositions).Do();
        });
        cbShowByCurrentFunction.addActionListener(e -> {
            SPF_GetGraphFunctionPositions.showByCurrentFunction = cbShowByCurrentFunction.isSelected();
            FunctionsGraphUI.ffTimer.stop();
            Global.mainModule.getPass(PassCode.SPF_GetGraphFunctionPositions).Do();
        });
        ShowIn.addActionListener(e -> {
            SPF_GetGraphFunctionPositions.showIn = ShowIn.isSelected();
            FunctionsGraphUI.ffTimer.stop();
            Global.mainModule.getPass(PassCode.SPF_GetGraphFunctionPositions).Do();
        });
        ShowOut.addActionListener(e -> {
            SPF_GetGraphFunctionPositions.showOut = ShowOut.isSelected();
            FunctionsGraphUI.ffTimer.stop();
            Global.mainModule.getPass(PassCode.SPF_GetGraphFunctionPositions).Do();
        });
        filtersBar.add(Global.mainModule.getPass(PassCode.SPF_GetGraphFunctionPositions).createButton(), 0);
        filtersBar.add(Global.mainModule.getPass(PassCode.ApplyCurrentFunction).createButton(), 6);
        filtersBar.setPreferredSize(new Dimension(0, 30));
        tools.add(bSaveCoordinates = Global.mainModule.getPass(PassCode.SaveFunctionsGraphCoordinates).createButton(), 3);
    }

    // Методы, требуемые представлением
    @Override
    public JPanel getContent() { return content; }

    @Override
    public Pair<Integer, Integer> getFunctionsGraphPanelSizes() {
        return new Pair<>(functionsGraphPanel.getWidth(), functionsGraphPanel.getHeight());
    }

    @Override
    public FunctionsGraphForm getFunctionsGraphWindow() {
        return functionsGraphForm;
    }

    @Override
    public void ShowFunctions() {
        functionsGraphForm.Show();
    }

    @Override
    public void ShowNoFunctions() {
        functionsGraphForm.Clear();
    }

    @Override
    public void ShowCurrentFunction() {
        lCurrentFunction.setText(Global.mainModule.getFunction().funcName);
    }

    @Override
    public void ShowNoCurrentFunction() {
        lCurrentFunction.setText("?");
    }

    public void ShowFunctionGraphSettings() {
        ShowStandardFilter.setSelected(SPF_GetGraphFunctionPositions.showStandardFunctions);
        ShowExternalFilter.setSelected(SPF_GetGraphFunctionPositions.showExternalFunctions);
        ShowUnreachableFilter.setSelected(SPF_GetGraphFunctionPositions.showUnreachableFunctions);
        sIterations.setValue(Global.mainModule.getProject().fgIterations);
        sResistance.setValue(Global.mainModule.getProject().fgResistance);
        sScreen.setValue(Global.mainModule.getProject().fgScreen);
        cbShowByCurrentFunction.setSelected(SPF_GetGraphFunctionPositions.showByCurrentFunction);
        ShowIn.setSelected(SPF_GetGraphFunctionPositions.showIn);
        ShowOut.setSelected(SPF_GetGraphFunctionPositions.showOut);
        sDepth.setValue(SPF_GetGraphFunctionPositions.depth);
    }

    private void createUIComponents() {
        filterName =  new StyledTextField();
    }
{
// GUI initializer generated by IntelliJ IDEA GUI Designer
// >>> IMPORTANT!! <<<
// DO NOT EDIT OR ADD ANY CODE HERE!
$$$setupUI$$$();
}

/**
 * Method generated by IntelliJ IDEA GUI Designer
 * >>> IMPORTANT!! <<<
 * DO NOT edit this method OR call it in your code!
 *
 * @noinspection ALL
 */
private void $$$setupUI$$$() {
createUIComponents();
content = new JPanel();
content.setLayout(new BorderLayout(0, 0));
tools = new JToolBar();
tools.setFloatable(false);
content.add(tools, BorderLayout.NORTH);
bZoomIn = new JButton();
bZoomIn.setBorderPainted(false);
bZoomIn.setIcon(new ImageIcon(getClass().getResource("/icons/Editor/Font+.png")));
bZoomIn.setMaximumSize(new Dimension(30, 30));
bZoomIn.setMinimumSize(new Dimension(30, 30));
bZoomIn.setPreferredSize(new Dimension(30, 30));
bZoomIn.setText("");
bZoomIn.setToolTipText("Приблизить граф");
tools.add(bZoomIn);
bZoomOut = new JButton();
bZoomOut.setBorderPainted(false);
bZoomOut.setIcon(new ImageIcon(getClass().getResource("/icons/Editor/Font-.png")));
bZoomOut.setMaximumSize(new Dimension(30, 30));
bZoomOut.setMinimumSize(new Dimension(30, 30));
bZoomOut.setPreferredSize(new Dimension(30, 30));
bZoomOut.setText("");
bZoomOut.setToolTipText("Отдалить граф");
tools.add(bZoomOut);
bSaveGraphAsImage = new JButton();
bSaveGraphAsImage.setBorderPainted(false);
bSaveGraphAsImage.setIcon(new ImageIcon(getClass().getResource("/icons/ScreenShot.png")));
bSaveGraphAsImage.setMaximumSize(new Dimension(30, 30));
bSaveGraphAsImage.setMinimumSize(new Dimension(30, 30));
bSaveGraphAsImage.setPreferredSize(new Dimension(30, 30));
bSaveGraphAsImage.setText("");
bSaveGraphAsImage.setToolTipText("Сохранить граф как изображение");
tools.add(bSaveGraphAsImage);
final JLabel label1 = new JLabel();
Font label1Font = this.$$$getFont$$$("Times New Roman", Font.PLAIN, 14, label1.getFont());
if (label1Font != null) label1.setFont(label1Font);
label1.setForeground(new Color(-16777216));
label1.setText("  итераций  ");
tools.add(label1);
sIterations = new JSpinner();
Font sIterationsFont = this.$$$getFont$$$("Times New Roman", Font.PLAIN, 14, sIterations.getFont());
if (sIterationsFont != null) sIterations.setFont(sIterationsFont);
sIterations.setMaximumSize(new Dimension(60, 26));
sIterations.setMinimumSize(new Dimension(60, 26));
sIterations.setPreferredSize(new Dimension(60, 26));
tools.add(sIterations);
final JLabel label2 = new JLabel();
Font label2Font = this.$$$getFont$$$("Times New Roman", Font.PLAIN, 14, label2.getFont());
if (label2Font != null) label2.setFont(label2Font);
label2.setForeground(new Color(-16777216));
label2.setText("  связность  ");
tools.add(label2);
sResistance = new JSpinner();
Font sResistanceFont = this.$$$getFont$$$("Times New Roman", Font.PLAIN, 14, sResistance.getFont());
if (sResistanceFont != null) sResistance.setFont(sResistanceFont);
sResistance.setMaximumSize(new Dimension(60, 26));
sResistance.setMinimumSize(new Dimension(60, 26));
sResistance.setPreferredSize(new Dimension(60, 26));
tools.add(sResistance);
final JLabel label3 = new JLabel();
Font label3Font = this.$$$getFont$$$("Times New Roman", Font.PLAIN, 14, label3.getFont());
if (label3Font != null) label3.setFont(label3Font);
label3.setForeground(new Color(-16777216));
label3.setText("  шкала экрана  ");
tools.add(label3);
sScreen = new JSpinner();
Font sScreenFont = this.$$$getFont$$$("Times New Roman", Font.PLAIN, 14, sScreen.getFont());
if (sScreenFont != null) sScreen.setFont(sScreenFont);
sScreen.setMaximumSize(new Dimension(60, 26));
sScreen.setMinimumSize(new Dimension(60, 26));
sScreen.setPreferredSize(new Dimension(60, 26));
tools.add(sScreen);
final JPanel panel1 = new JPanel();
panel1.setLayout(new BorderLayout(0, 0));
content.add(panel1, BorderLayout.CENTER);
filtersBar = new JToolBar();
filtersBar.setFloatable(false);
Font filtersBarFont = this.$$$getFont$$$("Times New Roman", -1, 10, filtersBar.getFont());
if (filtersBarFont != null) filtersBar.setFont(filtersBarFont);
filtersBar.setPreferredSize(new Dimension(0, 30));
panel1.add(filtersBar, BorderLayout.NORTH);
final JLabel label4 = new JLabel();
Font label4Font = this.$$$getFont$$$("Times New Roman", Font.PLAIN, 12, label4.getFont());
if (label4Font != null) label4.setFont(label4Font);
label4.setForeground(new Color(-16777216));
label4.setText("по имени: ");
filtersBar.add(label4);
Font filterNameFont = this.$$$getFont$$$("Times New Roman", -1, 12, filterName.getFont());
if (filterNameFont != null) filterName.setFont(filterNameFont);
filterName.setMaximumSize(new Dimension(150, 30));
filterName.setMinimumSize(new Dimension(150, 30));
filterName.setPreferredSize(new Dimension(150, 30));
filtersBar.add(filterName);
ShowStandardFilter = new JCheckBox();
Font ShowStandardFilterFont = this.$$$getFont$$$("Times New Roman", Font.ITALIC, 12, ShowStandardFilter.getFont());
if (ShowStandardFilterFont != null) ShowStandardFilter.setFont(ShowStandardFilterFont);
ShowStandardFilter.setHorizontalAlignment(10);
ShowStandardFilter.setIcon(new ImageIcon(getClass().getResource("/Common/icons/NotPick.png")));
ShowStandardFilter.setMaximumSize(new Dimension(115, 30));
ShowStandardFilter.setMinimumSize(new Dimension(115, 30));
ShowStandardFilter.setPreferredSize(new Dimension(115, 30));
ShowStandardFilter.setSelected(true);
ShowStandardFilter.setSelectedIcon(new ImageIcon(getClass().getResource("/Common/icons/Pick.png")));
ShowStandardFilter.setText("стандартные");
ShowStandardFilter.setToolTipText("Отображать стандартные процедуры");
ShowStandardFilter.setVerticalTextPosition(0);
filtersBar.add(ShowStandardFilter);
ShowExternalFilter = new JCheckBox();
Font ShowExternalFilterFont = this.$$$getFont$$$("Times New Roman", Font.ITALIC, 12, ShowExternalFilter.getFont());
if (ShowExternalFilterFont != null) ShowExternalFilter.setFont(ShowExternalFilterFont);
ShowExternalFilter.setHorizontalAlignment(10);
ShowExternalFilter.setIcon(new ImageIcon(getClass().getResource("/Common/icons/NotPick.png")));
ShowExternalFilter.setMaximumSize(new Dimension(85, 30));
ShowExternalFilter.setMinimumSize(new Dimension(85, 30));
ShowExternalFilter.setPreferredSize(new Dimension(85, 30));
ShowExternalFilter.setSelected(true);
ShowExternalFilter.setSelectedIcon(new ImageIcon(getClass().getResource("/Common/icons/Pick.png")));
ShowExternalFilter.setText("внешние");
ShowExternalFilter.setToolTipText("Отображать внешние процедуры");
ShowExternalFilter.setVerticalTextPosition(0);
filtersBar.add(ShowExternalFilter);
ShowUnreachableFilter = new JCheckBox();
Font ShowUnreachableFilterFont = this.$$$getFont$$$("Times New Roman", Font.ITALIC, 12, ShowUnreachableFilter.getFont());
if (ShowUnreachableFilterFont != null) ShowUnreachableFilter.setFont(ShowUnreachableFilterFont);
ShowUnreachableFilter.setHorizontalAlignment(10);
ShowUnreachableFilter.setIcon(new ImageIcon(getClass().getResource("/Common/icons/NotPick.png")));
ShowUnreachableFilter.setMaximumSize(new Dimension(124, 30));
ShowUnreachableFilter.setMinimumSize(new Dimension(124, 30));
ShowUnreachableFilter.setPreferredSize(new Dimension(124, 30));
ShowUnreachableFilter.setSelected(true);
ShowUnreachableFilter.setSelectedIcon(new ImageIcon(getClass().getResource("/Common/icons/Pick.png")));
ShowUnreachableFilter.setText("недостижимые");
ShowUnreachableFilter.setToolTipText("Отображать недостижимые процедуры");
ShowUnreachableFilter.setVerticalTextPosition(0);
filtersBar.add(ShowUnreachableFilter);
cbShowByCurrentFunction = new JCheckBox();
Font cbShowByCurrentFunctionFont = this.$$$getFont$$$("Times New Roman", Font.ITALIC, 12, cbShowByCurrentFunction.getFont());
if (cbShowByCurrentFunctionFont != null) cbShowByCurrentFunction.setFont(cbShowByCurrentFunctionFont);
cbShowByCurrentFunction.setHorizontalAlignment(10);
cbShowByCurrentFunction.setIcon(new ImageIcon(getClass().getResource("/Common/icons/NotPick.png")));
cbShowByCurrentFunction.setMaximumSize(new Dimension(154, 30));
cbShowByCurrentFunction.setMinimumSize(new Dimension(154, 30));
cbShowByCurrentFunction.setPreferredSize(new Dimension(154, 30));
cbShowByCurrentFunction.setSelected(false);
cbShowByCurrentFunction.setSelectedIcon(new ImageIcon(getClass().getResource("/Common/icons/Pick.png")));
cbShowByCurrentFunction.setText("смежные c текущей: ");
cbShowByCurrentFunction.setToolTipText("будут отображены только процедуры смежные с текущей");
cbShowByCurrentFunction.setVerticalTextPosition(0);
filtersBar.add(cbShowByCurrentFunction);
lCurrentFunction = new JLabel();
Font lCurrentFunctionFont = this.$$$getFont$$$("Times New Roman", -1, 12, lCurrentFunction.getFont());
if (lCurrentFunctionFont != null) lCurrentFunction.setFont(lCurrentFunctionFont);
lCurrentFunction.setForeground(new Color(-16777216));
lCurrentFunction.setText("?  ");
filtersBar.add(lCurrentFunction);
depthLabel = new JLabel();
Font depthLabelFont = this.$$$getFont$$$("Times New Roman", -1, 12, depthLabel.getFont());
if (depthLabelFont != null) depthLabel.setFont(depthLabelFont);
depthLabel.setForeground(new Color(-16777216));
depthLabel.setText("  глубина  ");
depthLabel.setToolTipText("глубина вызовов");
filtersBar.add(depthLabel);
sDepth = new JSpinner();
Font sDepthFont = this.$$$getFont$$$("Times New Roman", -1, 12, sDepth.getFont());
if (sDepthFont != null) sDepth.setFont(sDepthFont);
sDepth.setMaximumSize(new Dimension(60, 26));
sDepth.setMinimumSize(new Dimension(60, 26));
sDepth.setPreferredSize(new Dimension(60, 26));
filtersBar.add(sDepth);
ShowIn = new JCheckBox();
Font ShowInFont = this.$$$getFont$$$("Times New Roman", Font.ITALIC, 12, ShowIn.getFont());
if (ShowInFont != null) ShowIn.setFont(ShowInFont);
ShowIn.setHorizontalAlignment(10);
ShowIn.setIcon(new ImageIcon(getClass().getResource("/Common/icons/NotPick.png")));
ShowIn.setMaximumSize(new Dimension(91, 30));
ShowIn.setMinimumSize(new Dimension(91, 30));
ShowIn.setPreferredSize(new Dimension(91, 30));
ShowIn.setSelected(true);
ShowIn.setSelectedIcon(new ImageIcon(getClass().getResource("/Common/icons/Pick.png")));
ShowIn.setText("входящие");
ShowIn.setToolTipText("Отображать входящие в текущую процедуру вызовы");
ShowIn.setVerticalTextPosition(0);
filtersBar.add(ShowIn);
ShowOut = new JCheckBox();
Font ShowOutFont = this.$$$getFont$$$("Times New Roman", Font.ITALIC, 12, ShowOut.getFont());
if (ShowOutFont != null) ShowOut.setFont(ShowOutFont);
ShowOut.setHorizontalAlignment(10);
ShowOut.setIcon(new ImageIcon(getClass().getResource("/Common/icons/NotPick.png")));
ShowOut.setMaximumSize(new Dimension(97, 30));
ShowOut.setMinimumSize(new Dimension(97, 30));
ShowOut.setPreferredSize(new Dimension(97, 30));
ShowOut.setSelected(true);
ShowOut.setSelectedIcon(new ImageIcon(getClass().getResource("/Common/icons/Pick.png")));
ShowOut.setText("исходящие");
ShowOut.setToolTipText("Отображать исходящие из текущей процедуры вызовы");
ShowOut.setVerticalTextPosition(0);
filtersBar.add(ShowOut);
functionsGraphPanel = new JPanel();
functionsGraphPanel.setLayout(new BorderLayout(0, 0));
functionsGraphPanel.setBackground(new Color(-4144960));
Font functionsGraphPanelFont = this.$$$getFont$$$(null, -1, -1, functionsGraphPanel.getFont());
if (functionsGraphPanelFont != null) functionsGraphPanel.setFont(functionsGraphPanelFont);
functionsGraphPanel.setForeground(new Color(-10197916));
functionsGraphPanel.setOpaque(false);
panel1.add(functionsGraphPanel, BorderLayout.CENTER);
}

/**
 * @noinspection ALL
 */
public JComponent $$$getRootComponent$$$() { return content; }

/**
 * @noinspection ALL
 */
private Font $$$getFont$$$(String fontName, int style, int size, Font currentFont) {
    if (currentFont == null) return null;
    String resultName;
    if (fontName == null) {
        resultName = currentFont.getName();
    } else {
        Font testFont = new Font(fontName, Font.PLAIN, 10);
        if (testFont.canDisplay('a') && testFont.canDisplay('1')) {
            resultName = fontName;
        } else {
            resultName = currentFont.getName();
        }
    }
    Font font = new Font(resultName, style >= 0 ? style : currentFont.getStyle(), size >= 0 ? size : currentFont.getSize());
    boolean isMac = System.getProperty("os.name", "").toLowerCase(Locale.ENGLISH).startsWith("mac");
    Font fontWithFallback = isMac ? new Font(font.getFamily(), font.getStyle(), font.getSize()) : new StyleContext().getFont(font.getFamily(), font.getStyle(), font.getSize());
    return fontWithFallback instanceof FontUIResource ? fontWithFallback : new FontUIResource(fontWithFallback);
}

}
