/*
 * Swing pane that shows one SAPFOR package as a task tree and is meant to be used in a pair. The
 * pane constructed with another pane as its argument becomes the master, labelled эталон, and
 * links the other pane back as its slave. A package reaches a pane through ApplyObject, which
 * downloads it if needed; showObject then parses its JSON and puts the common tree into treePanel.
 * The master's compare button runs a pass that checks both packages hold the same tasks, matches
 * each task against its counterpart and switches both panes to comparison trees. comparisonMode
 * ties the pair together: while it is set, clearing either pane clears both.
 */
package zalleRex.Visual.Windows;

import Common.Database.Objects.DBObject;
import Common.Passes.Pass;
import Common.Utils.TextLog;
import Common.Visual.Controls.ShortLabel;
import Common.Visual.Menus.VisualiserMenuBar;
import Common.Visual.UI;

import zalleRex.Current;
import zalleRex.Global;
import zalleRex.Passes.PassCode;
import zalleRex.TestingSystem.SAPFOR.SapforPackage.SapforPackage;
import zalleRex.TestingSystem.SAPFOR.SapforTask.SapforTask;
import zalleRex.TestingSystem.SAPFOR.SapforTasksPackage.UI.SapforTasksPackageTree;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.util.Locale;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JToolBar;
import javax.swing.plaf.FontUIResource;
import javax.swing.text.StyleContext;

public class SapforPackagesComparisonForm {
    //<editor-fold defaultstate="collapsed" desc="Controls">
    /**
     * Панель с контентом.
     */
    private JPanel content;
    /**
     * Кнопка назначить объект.
     */
    private JButton bApplyObject;
    /**
     * Кнопка предыдущий диф.
     */
    private JButton bPrevious;
    /**
     * Кнопка следующий диф.
     */
    private JButton bNext;
    /**
     * Compare button; the constructor wires it only in a master and hides it in every other pane.
     */
    private JButton bCompare;
    /**
     * Кнопка закрыть.
     */
    private JButton bClose;
    /**
     * Панель, содержащая дерево.
     */
    private JPanel treePanel;
    /**
     * Set on both panes when a comparison pass finishes, and cleared by the next pass's
     * preparation or by RemoveObject; while true, removing this pane's object also clears the
     * partner.
     */
    public boolean comparisonMode = false;
    /**
     * Scroll pane holding the tree currently shown; it is replaced each time a tree is shown, and
     * its vertical scroll model is the one SynchronizeTrees shares with the slave.
     */
    public JScrollPane treeScroll = null;
    /**
     * Панель инструментов.
     */
    protected JToolBar tools;
    /**
     * Лейбл с именем текущего объекта.
     */
    protected JLabel lObjectName;
    /**
     * Текущий объект.
     */
    protected SapforPackage object = null;
    /**
     * Tree inside treeScroll, replaced together with it; SynchronizeTrees checks the slave's Body
     * for null before linking.
     */
    protected SapforTasksPackageTree Body;
    /**
     * Always this pane itself, set first in the constructor so the lambdas and the partner can
     * refer to it.
     */
    SapforPackagesComparisonForm this_;
    /**
     * Partner pane of a master; a non-null value is what makes isMaster true.
     */
    SapforPackagesComparisonForm slave = null;
    /**
     * Set on the slave by its master's constructor, so isSlave becomes true; a pane built with no
     * slave and never passed to another pane is neither.
     */
    SapforPackagesComparisonForm master = null;
    //</editor-fold>
    //<editor-fold defaultstate="collapsed" desc="Constructor">

    /**
     * Создаёт форму; если передана подчинённая форма, эта форма становится мастером.
     */
    public SapforPackagesComparisonForm(SapforPackagesComparisonForm slave_in) {
        this_ = this;
        slave = slave_in;
        //<editor-fold defaultstate="collapsed" desc="Init">
        $$$setupUI$$$();
        // Difference navigation is offered only in the master.
        bPrevious.setVisible(isMaster());
        bNext.setVisible(isMaster());
        bApplyObject.addActionListener((e) -> {
            ApplyObject();
        });
        if (isMaster()) {
            // Back-link so the slave can reach its master, for example when RemoveObject cascades.
            slave.master = this_;
            bPrevious.addActionListener((e) -> {

            });
            bNext.addActionListener((e) -> {

            });
            // Only the master starts comparisons, because DoComparePass reads this pane's slave
            // field.
            bCompare.addActionListener((i) -> DoComparePass());
        } else {
            bCompare.setVisible(false);
        }
        bClose.addActionListener((e) -> {
            onClose();
        });
        //</editor-fold>
    }
    //</editor-fold>

    //<editor-fold defaultstate="collapsed" desc="Getters">
    /**
     * Возвращает панель, содержащую контент.
     */
    public JPanel getContent() {
        return content;
    }

    /**
     * Является ли эта панель мастером панели сравнения.
     */
    public boolean isMaster() {
        return slave != null;
    }

    public boolean isSlave() {
        return master != null;
    }
    //</editor-fold>

    //<editor-fold defaultstate="collapsed" desc="ProcessControls">
    /**
     * Убирает назначенный документ.
     */
    protected void RemoveObject() {
        object = null;
        showNoObject();
        // A comparison tree depends on both packages, so leaving comparison mode clears the
        // partner's object and view too; the partner is cleared through its fields and
        // showNoObject rather than its RemoveObject, so the cascade stops after one step.
        if (comparisonMode) {
            this_.comparisonMode = false;
            if (this_.isMaster()) {
                slave.comparisonMode = false;
                slave.object = null;
                slave.showNoObject();
            } else {
                master.comparisonMode = false;
                master.object = null;
                master.showNoObject();
            }
        }
    }

    /**
     * Назначает объект панели сравнение. Берёт текущий объект из глобальной БД.
     */
    public void ApplyObject() {
        // Clears first, so after any failure below the pane stays empty rather than keeping the
        // previous package.
        RemoveObject();
        TextLog log = new TextLog();
        // CheckCurrent writes the reason into log when no usable package is selected in the
        // packages table; that text is then shown to the user.
        if (Global.testingServer.db.sapforPackages.getUI().CheckCurrent(log)) {
            object = Global.testingServer.db.sapforPackages.getUI().getCurrent();
            // The DownloadSapforPackage pass runs only when the package is not loaded yet; if that
            // pass returns false, object is reset and the pane keeps the empty state that
            // RemoveObject set.
            if (object.isLoaded() || Global.mainModule.getPass(PassCode.DownloadSapforPackage).Do(object)) {
                showObject();
            } else {
                object = null;
            }
        } else {
            UI.Info(log.toString());
        }
    }

    public void ApplyObject(DBObject object_in) {
        RemoveObject();
        // The argument must be a SapforPackage; any other DBObject fails this cast with
        // ClassCastException.
        object = (SapforPackage) object_in;
        if (object.isLoaded() || Global.mainModule.getPass(PassCode.DownloadSapforPackage).Do(object)) {
            showObject();
        } else {
            object = null;
        }
    }

    public void Show() throws Exception {

    }

    /**
     * Показывает состояние неназначенного объекта.
     */
    public void showNoObject() {
        lObjectName.setText("?");
        lObjectName.setToolTipText("Объект не назначен.");
        showNoTree();
        // The master clears the etalon version view of the testing window, and every other pane
        // clears the plain version view.
        if (isMaster()) {
            Global.mainModule.getUI().getMainWindow().getTestingWindow().ShowNoSapforPackageVersionEtalon();
        } else {
            Global.mainModule.getUI().getMainWindow().getTestingWindow().ShowNoSapforPackageVersion();
        }
    }

    public void showCommonTree() {
        // The master's tree is tied to Current.SapforEtalonVersion and any other pane's tree to
        // Current.SapforVersion; Body and treeScroll are replaced by the new instances.
        treePanel.add(treeScroll = new JScrollPane(this.Body = new SapforTasksPackageTree(object.package_json.root, isMaster() ? Current.SapforEtalonVersion : Current.SapforVersion)));
        treePanel.repaint();
        treePanel.revalidate();
    }

    public void showComparisonTree() {
        // Same as showCommonTree, but built from comparison_root, which buildComparisonTree fills
        // during the compare pass.
        treePanel.add(treeScroll = new JScrollPane(this.Body = new SapforTasksPackageTree(object.package_json.comparison_root, isMaster() ? Current.SapforEtalonVersion : Current.SapforVersion)));
        treePanel.repaint();
        treePanel.revalidate();
    }

    public void showNoTree() {
        UI.Clear(treePanel);
    }

    /**
     * Отображает текущий объект.
     */
    public void showObject() {
        // Only the master's label gets the (эталон) suffix; the tooltip shows the bare key.
        lObjectName.setText(object.getPK().toString() + (isMaster() ? "(эталон)" : ""));
        lObjectName.setToolTipText(object.getPK().toString());
        // JSON parsing and tree building happen once per package object, and later applications
        // reuse them. getVersionsFiles runs before buildTree. After an exception, which is
        // printed, the data is dropped to be read again and the pane has no object.
        if (object.package_json == null) {
            try {
                object.readJson();
                object.package_json.getVersionsFiles(object);
                object.package_json.buildTree(object);
            } catch (Exception ex) {
                ex.printStackTrace();
                object.package_json = null;
                RemoveObject();
                return;
            }
        }
        // Drops the results of any earlier comparison so the common tree is shown without them.
        object.package_json.DropComparison();
        showCommonTree();
    }
    //</editor-fold>

    //<editor-fold defaultstate="collapsed" desc="Tree">
    protected String getText() {
        return "";
    }
    //<editor-fold defaultstate="collapsed" desc="generated">
    private void createUIComponents() {
        // Runs first in $$$setupUI$$$, which then configures these two instances instead of
        // creating its own.
        lObjectName = new ShortLabel(40);
        tools = new VisualiserMenuBar();
    }
    //</editor-fold>
    //</editor-fold>


    public boolean isReady() {
        // A pane keeps a non-null object only after showObject succeeded, because each failure
        // path sets it back to null.
        return object != null;
    }

    public void onClose() {
        // Goes through RemoveObject, so closing a pane in comparison mode also empties its
        // partner.
        this_.RemoveObject();

    }

    public void DoComparePass() {
        // Shadows the field of the same name and refers to this pane, which must be a master
        // because slave is dereferenced throughout the hooks.
        final SapforPackagesComparisonForm this_ = this;
        // The hooks split the work: performPreparation, body and performDone change the model and
        // flags, while showPreparation, showFail and showDone change the view; messages in Log
        // decide both canStart and validate.
        Pass pass = new Pass() {
            // Set in canStart and read by the later hooks: package1 is the master's etalon package
            // and package2 is the slave's package.
            SapforPackage package1;
            SapforPackage package2;

            @Override
            public String getDescription() {
                return "Сравнение";
            }

            @Override
            protected boolean needsAnimation() {
                return true;
            }

            @Override
            public boolean needsConfirmations() {
                return false;
            }

            @Override
            protected boolean canStart(Object... args) throws Exception {
                // Both panes need a package; if either has none, the pass stops without writing
                // anything to Log.
                if (!this_.isReady() || !this_.slave.isReady()) {
                    return false;
                }
                this.package1 = this_.object;
                this.package2 = this_.slave.object;
                // Counts are compared first, so 12 etalon tasks against 11 stops here with one
                // message; with equal counts, each etalon task whose key is missing from the other
                // package adds a line, and any line in Log cancels the start.
                if (package1.package_json.tasks.size() != package2.package_json.tasks.size()) {
                    Log.Writeln_("Количество задач в пакетах не совпадает!");
                    return false;
                }
                for (SapforTask task1 : package1.package_json.tasks) {
                    if (!package2.package_json.containsKey(task1.getUniqueKey())) {
                        Log.Writeln_("Задача эталона " + task1.getUniqueKey() + " не найдена в сравниваемом пакете!");
                    }
                }
                return Log.isEmpty();
            }

            @Override
            protected void performPreparation() throws Exception {
                // Resets both panes and both packages to the uncompared state before matching
                // starts; treeScroll is nulled because showPreparation removes the trees.
                this_.comparisonMode = false;
                this_.slave.comparisonMode = false;
                this_.treeScroll = null;
                this_.slave.treeScroll = null;
                package1.package_json.DropComparison();
                package2.package_json.DropComparison();
            }

            @Override
            protected void showPreparation() throws Exception {
                this_.showNoTree();
                this_.slave.showNoTree();
                Global.mainModule.getUI().getMainWindow().getTestingWindow().ShowNoSapforPackageVersionEtalon();
                Global.mainModule.getUI().getMainWindow().getTestingWindow().ShowNoSapforPackageVersion();
            }

            @Override
            protected void body() throws Exception {
                // Each etalon task is matched against the slave task with the same unique key,
                // which canStart has already confirmed exists.
                for (SapforTask task1 : package1.package_json.tasks) {
                    SapforTask task2 = package2.package_json.getTaskByKey(task1.getUniqueKey());
                    task1.checkMatch(task2);
                }
                for (SapforTask task1 : package1.package_json.tasks) {
                    package2.package_json.getTaskByKey(task1.getUniqueKey());
                }
                // Comparison trees are built only after every task has been matched.
                package1.package_json.buildComparisonTree(package1);
                package2.package_json.buildComparisonTree(package2);
            }

            @Override
            protected boolean validate() {
                return Log.isEmpty();
            }

            @Override
            protected void showFail() throws Exception {
                // On failure both panes fall back to their common trees, which showPreparation had
                // removed.
                this_.showCommonTree();
                this_.slave.showCommonTree();
            }

            @Override
            protected void performDone() throws Exception {
                // From here on, RemoveObject on either pane clears both.
                this_.comparisonMode = true;
                this_.slave.comparisonMode = true;
            }

            @Override
            protected void showDone() throws Exception {
                this_.showComparisonTree();
                this_.slave.showComparisonTree();
            }
        };
        pass.Do();
    }

    //<editor-fold defaultstate="collapsed" desc="Compare">

    public void SynchronizeTrees() {
        // Call on a master only, because slave is dereferenced; nothing is linked until the slave
        // has a tree.
        if (slave.Body != null) {
            Body.setSlaveTree(slave.Body);
            // The slave's scroll bar takes the master's model, so scrolling the master moves the
            // slave's view by the same amount.
            slave.treeScroll.getVerticalScrollBar().setModel(treeScroll.getVerticalScrollBar().getModel());
        }
    }

    /**
     * Строит компоненты формы.
     */
    private void $$$setupUI$$$() {
        // Must come first, because lObjectName and tools are created there and only configured
        // here.
        createUIComponents();
        final JPanel root_ = new JPanel();
        root_.setLayout(new BorderLayout(0, 0));
        final JPanel panel1 = new JPanel();
        // content is this inner panel rather than root_; getContent hands it out, so root_ only
        // holds it during construction.
        content = panel1;
        panel1.setLayout(new BorderLayout(0, 0));
        root_.add(panel1, BorderLayout.CENTER);
        //<editor-fold defaultstate="collapsed" desc="Tools">
        final JToolBar tools_ = tools;
        // Toolbar order is name label, apply, close, separator, previous, next, compare.
        tools_.setFloatable(false);
        tools_.setMaximumSize(new Dimension(32929, 30));
        panel1.add(tools_, BorderLayout.NORTH);
        //<editor-fold defaultstate="collapsed" desc="LabelName">
        final JLabel label1 = lObjectName;
        // Asks for bold 16-point Times New Roman; $$$getFont$$$ keeps the label's current family
        // if that font cannot draw basic characters.
        Font label1Font = this.$$$getFont$$$("Times New Roman", Font.BOLD, 16, label1.getFont());
        if (label1Font != null) {
            label1.setFont(label1Font);
        }
        label1.setForeground(new Color(-16777216));
        label1.setText("? ");
        tools_.add(label1);
        //</editor-fold>
        //<editor-fold defaultstate="collapsed" desc="Apply">
        final JButton button1 = bApplyObject = new JButton();
        button1.setBorderPainted(false);
        button1.setIcon(new ImageIcon(getClass().getResource("/Common/icons/Apply.png")));
        button1.setMaximumSize(new Dimension(30, 30));
        button1.setMinimumSize(new Dimension(30, 30));
        button1.setPreferredSize(new Dimension(30, 30));
        button1.setText("");
        button1.setToolTipText("Назначить объект для сравнения");
        tools_.add(button1);
        //</editor-fold>
        //<editor-fold defaultstate="collapsed" desc="Close">
        final JButton button2 = bClose = new JButton();
        button2.setBorderPainted(false);
        button2.setIcon(new ImageIcon(getClass().getResource("/Common/icons/Close.png")));
        button2.setMaximumSize(new Dimension(30, 30));
        button2.setMinimumSize(new Dimension(30, 30));
        button2.setPreferredSize(new Dimension(30, 30));
        button2.setText("");
        button2.setToolTipText("Открепить объект");
        tools_.add(button2);
        //</editor-fold>
        //<editor-fold defaultstate="collapsed" desc="Separator">
        tools_.add(new JSeparator());
        //</editor-fold>
        //<editor-fold defaultstate="collapsed" desc="Previous">
        final JButton button3 = bPrevious = new JButton();
        button3.setBorderPainted(false);
        button3.setIcon(new ImageIcon(getClass().getResource("/Common/icons/Previous.png")));
        button3.setMaximumSize(new Dimension(30, 30));
        button3.setMinimumSize(new Dimension(30, 30));
        button3.setPreferredSize(new Dimension(30, 30));
        button3.setText("");
        button3.setToolTipText("Перейти к предыдущему различию ");
        tools_.add(button3);
        //</editor-fold>
        //<editor-fold defaultstate="collapsed" desc="Next">
        final JButton button4 = bNext = new JButton();
        button4.setBorderPainted(false);
        button4.setIcon(new ImageIcon(getClass().getResource("/Common/icons/Next.png")));
        button4.setMaximumSize(new Dimension(30, 30));
        button4.setMinimumSize(new Dimension(30, 30));
        button4.setPreferredSize(new Dimension(30, 30));
        button4.setText("");
        button4.setToolTipText("Перейти к следующему различию");
        tools_.add(button4);
        //</editor-fold>
        //<editor-fold defaultstate="collapsed" desc="Compare">
        final JButton button5 = bCompare = new JButton();
        button5.setIcon(new ImageIcon(getClass().getResource("/icons/Menu/Undo.png")));
        button5.setMaximumSize(new Dimension(30, 30));
        button5.setMinimumSize(new Dimension(30, 30));
        button5.setPreferredSize(new Dimension(30, 30));
        button5.setText("");
        button5.setToolTipText("Сравнить объекты");
        tools_.add(button5);
        //</editor-fold>
        //</editor-fold>
        //<editor-fold defaultstate="collapsed" desc="Info">
        final JPanel panel2 = new JPanel();
        panel2.setLayout(new BorderLayout(0, 0));
        panel1.add(panel2, BorderLayout.CENTER);
        //<editor-fold defaultstate="collapsed" desc="Body">
        final JPanel body_ = treePanel = new JPanel();
        body_.setLayout(new BorderLayout(0, 0));
        panel2.add(body_, BorderLayout.CENTER);
        //</editor-fold>
        //</editor-fold>
    }

    private Font $$$getFont$$$(String fontName, int style, int size, Font currentFont) {
        // Without a current font nothing can be derived, and the caller then keeps the label's own
        // font.
        if (currentFont == null) {
            return null;
        }
        String resultName;
        if (fontName == null) {
            resultName = currentFont.getName();
        } else {
            Font testFont = new Font(fontName, Font.PLAIN, 10);
            // A family counts as usable only if it can draw both 'a' and '1'; otherwise the
            // current font's name is kept.
            if (testFont.canDisplay('a') && testFont.canDisplay('1')) {
                resultName = fontName;
            } else {
                resultName = currentFont.getName();
            }
        }
        // A negative style or size keeps the current value; for example (Times New Roman, BOLD,
        // 16) on a 12-point plain label gives bold 16 in whichever family was chosen.
        Font font = new Font(resultName, style >= 0 ? style : currentFont.getStyle(), size >= 0 ? size : currentFont.getSize());
        boolean isMac = System.getProperty("os.name", "").toLowerCase(Locale.ENGLISH).startsWith("mac");
        // On macOS a plain Font is built; on other systems the font comes from
        // StyleContext.getFont.
        Font fontWithFallback = isMac ? new Font(font.getFamily(), font.getStyle(), font.getSize()) : new StyleContext().getFont(font.getFamily(), font.getStyle(), font.getSize());
        // Wrapping the font as a FontUIResource marks it as coming from the look and feel, so a
        // later look-and-feel update may replace it.
        return fontWithFallback instanceof FontUIResource ? fontWithFallback : new FontUIResource(fontWithFallback);
    }

    //</editor-fold>
}
