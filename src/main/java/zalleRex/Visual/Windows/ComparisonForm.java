package zalleRex.Visual.Windows;

import Common.Database.Objects.DBObject;
import Common.Passes.Pass;
import Common.Utils.Utils_;
import Common.Visual.Controls.ShortLabel;
import Common.Visual.Menus.VisualiserMenuBar;
import Common.Visual.UI;

import zalleRex.ProjectData.Files.UI.Editor.SPFEditor;
import zalleRex.Utils;
import zalleRex.Visual.Editor.BaseEditor;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Vector;

import javafx.util.Pair;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JToolBar;
import javax.swing.plaf.FontUIResource;
import javax.swing.text.StyleContext;

import org.fife.ui.rsyntaxtextarea.RSyntaxTextAreaHighlighter;
import org.fife.ui.rtextarea.RTextScrollPane;

public abstract class ComparisonForm<T> {
// Workflow =======================================================================================
    public     Class<T>            objectClass;
    public     Vector<String>      lines            = new Vector<>();
    public     Vector<String>      visible_lines    = new Vector<>();
    public     LinkedHashMap<Integer, Pair<Integer,Boolean>> colors           = new LinkedHashMap<>();
    public     RSyntaxTextAreaHighlighter slave_highlighter = null;
    protected  JToolBar            tools;
    protected  JLabel              lObjectName;
    protected  JButton             bApplyObject;
    protected  JButton             bClose;
    protected  T                   object           = null;
    protected  BaseEditor          Body;
             ComparisonForm<T>   this_            = null;
               ComparisonForm<T> slave            = null; //slave
               ComparisonForm<T> master           = null; //master
    private    JPanel              content;
    private    JPanel              editorPanel;
    private    JButton             bPrevious;
    private    JButton             bNext;
    private    JButton             bCompare;
    private    RTextScrollPane     Scroll;
    private    boolean             events_on        = false;
    private    int                 current_diff_line= -1;
// ================================================================================================
    public ComparisonForm(Class<T> objectClass_in, ComparisonForm<T> slave_in) {
        $$$setupUI$$$();
        objectClass = objectClass_in;
        this_    = this;
        slave    =  slave_in;
        master   =  null;
// UI =============================================================================================
                Body   = new BaseEditor();
                Scroll = new RTextScrollPane(Body);
                editorPanel.add(Scroll);
                bPrevious.setVisible(isMaster());
                bNext.setVisible(isMaster());

// EVENTS =========================================================================================
                Scroll.setLineNumbersEnabled(true);
                bApplyObject.addActionListener(e -> ApplyObject());
                Body.setWhitespaceVisible(true);
                Body.setEditable(false);

                if (isMaster()) {
                // make one vertical scrollbar for both scrolling panels ======================================
                    slave.Scroll.getVerticalScrollBar().setModel(Scroll.getVerticalScrollBar().getModel());
                    slave_highlighter = (RSyntaxTextAreaHighlighter) slave.Body.getHighlighter();
                // Caret listener =============================================================================
                    Body.addCaretListener(e -> {
                        if ( events_on && isReady() && slave.isReady() ) {
                            try {
                                int master_lineNum = Body.getCaretLineNumber();
                                slave .Body  .setCaretPosition(slave.Body.getLineStartOffset(master_lineNum));
                            }
                            catch (Exception ex) { Utils_.MainLog.PrintException(ex); }
                        }
                    });
                // slave~master =============================================================================
                    slave.master = this;
                // bPrevious ====================================================================================
                    bPrevious.addActionListener(e -> {
                        if (current_diff_line != -1) {
                            if (current_diff_line > 0) current_diff_line--;
                            else                       current_diff_line = colors.size() - 1;
                            ShowCurrentDiff();
                        }
                    });

                // bNext ==========================================================================================
                    bNext.addActionListener(e -> {
                        if (current_diff_line != -1) {
                            if (current_diff_line < colors.size() - 1) current_diff_line++;
                            else                                       current_diff_line = 0;
                            ShowCurrentDiff();
                        }
                    });
                // bCompare =======================================================================================
                    bCompare.addActionListener(e -> DoComparePass( isReady() && slave.isReady() ));
                }
                else {
                    bCompare.setVisible(false);
                }

        bClose.addActionListener(e -> onClose());
    }
// ================================================================================================
    public JPanel getContent() { return content;}
    public boolean isMaster() { return slave != null; }
//-------------------------------------------------------------------------------------------------
    public boolean isSlave() { return master != null; }
//=================================================================================================
    protected void RemoveObject() {
        object        = null;
        current_diff_line= -1;
        removeObject();
        showNoObject();
        ClearText();
    }
//-------------------------------------------------------------------------------------------------
    abstract public Object getDefaultCurrentObject();

//-------------------------------------------------------------------------------------------------
    public void ApplyObject() {
        if (getDefaultCurrentObject() != null) {
            ApplyObject(getDefaultCurrentObject());
        }
        else {
            UI.Info("Текущий объект для сравнения не назначен!");
        };
    }
//-------------------------------------------------------------------------------------------------
    public void  ApplyObject(Object object_in) {
        RemoveObject();
        object = (T) object_in;
        applyObject();
        showObject();
    }
//=================================================================================================
    private void  ShowCurrentDiff() {
        Body.gotoLine_(colors.get(current_diff_line).getKey());
    }
//-------------------------------------------------------------------------------------------------
    private void getLines() {
        lines.clear();
        visible_lines.clear();
        Pair<Vector<String>,Vector<String>> p = Utils.getFortranLines(getText());
        lines = p.getKey();
        visible_lines = p.getValue();

    }
//-------------------------------------------------------------------------------------------------
    protected void ClearText() {
        events_on = false;
        Body.setText("объект не назначен");
    }
//=================================================================================================
    protected void Compare() throws Exception {
        events_on        = false;
        current_diff_line= -1;
        colors.clear();
        Body.setText("");
        slave.Body.setText("");
        int d = 0;
        getLines();
        slave.getLines();
// Begin compare logic!!! ========================================================================
        Vector<String> t1 = new Vector<>();
        Vector<String> t2 = new Vector<>();

        int i = 0,j = 0,k = 0;
        int old_j = 0;
        while (i < lines.size()) {
                if (Utils.Contains(slave.lines,lines.get(i),old_j)) {
                    k = old_j;
                    while (k < slave.lines.size()) {
                        j = k;
                        if (Utils.CompareLines(lines.get(i), slave.lines.get(k))) {
                            j++;
                            t1.add(visible_lines.get(i));
                            t2.add(slave.visible_lines.get(k));
                            break;
                        }
                        t1.add("+");
                        t2.add("+ " + slave.visible_lines.get(k));
                        colors.put(d,new Pair<>(t2.size() - 1, true));
                        d++;
                        k++;

                    }
                    old_j = j;
                }
                else {
                    t1.add("- " + visible_lines.get(i));
                    t2.add("- " + visible_lines.get(i));
                    colors.put(d, new Pair<>(t2.size()-1,false));
                    d++;
                }
            i++;
        }
        i = j;
        while (i < slave.lines.size()) {
            t1.add("+");
            t2.add("+ " + slave.visible_lines.get(i));
            colors.put(d,new Pair<>(t2.size()-1,true));
            d++;
            i++;
        }
// Print both text ============================================================
        Body.setText(String.join("\n",t1));
        slave.Body.setText(String.join("\n",t2));
        Body.setCaretPosition(0);
        slave.Body.setCaretPosition(0);
// paint added (green) and removed (red) lines in slave ===============================================
        for (Integer diff_num:colors.keySet())
            slave_highlighter.addHighlight(  slave.Body.getLineStartOffset (colors.get(diff_num).getKey()),
                                             slave.Body.getLineEndOffset   (colors.get(diff_num).getKey()),
                                             colors.get(diff_num).getValue() ? SPFEditor.GreenTextPainter : SPFEditor.RedTextPainter);
        if (colors.size() > 0) current_diff_line = 0;
        events_on = true;
    }
    public void Show() throws Exception {

        events_on        = false;
        current_diff_line= -1;
        colors.clear();
        Body.setText("");
        slave.Body.setText("");
        int d = 0;
        getLines();
        slave.getLines();
        // Begin show logic!!! ========================================================================
        Vector<String> t1 = new Vector<>();
        Vector<String> t2 = new Vector<>();
        t1.addAll(visible_lines);
        t2.addAll(slave.visible_lines);
        int delta = Math.abs(t1.size() - t2.size());
        if (lines.size() > slave.lines.size()) {
            Utils.addEmptyLines(t2,delta);
        }
        else if (lines.size() < slave.lines.size()) {
            Utils.addEmptyLines(t1,delta);
        }

// Print both text ============================================================
        Body.setText(String.join("\n",t1));
        slave.Body.setText(String.join("\n",t2));
        Body.setCaretPosition(0);
        slave.Body.setCaretPosition(0);
        events_on = true;

    }
//=================================================================================================
    protected void    showNoObject() {
        lObjectName.setText("?");
        lObjectName.setToolTipText("Объект не назначен.");
    }
//-------------------------------------------------------------------------------------------------
    protected void    showObject() {
        if (object instanceof DBObject) {
            DBObject dbObject = ((DBObject) object);
            lObjectName.setText(dbObject.toString());
            lObjectName.setToolTipText(dbObject.toString());
        }
    }
//=================================================================================================
    protected void    removeObject() {
    }
//-------------------------------------------------------------------------------------------------
    protected void applyObject() {
    }
//=================================================================================================
    protected abstract String getText();
//-------------------------------------------------------------------------------------------------
    protected boolean fortranWrapsOn() { return false;}
//=================================================================================================
    private void createUIComponents() {
        lObjectName    = new ShortLabel(40);
        tools          = new VisualiserMenuBar();
    }
//-------------------------------------------------------------------------------------------------
    public boolean isReady() { return object != null; }
//-------------------------------------------------------------------------------------------------
    public void onClose() { RemoveObject(); }

//-------------------------------------------------------------------------------------------------
    public void DoComparePass(boolean startCondition) {
        // Do a Pass ====================================================================================================
        Pass pass = new Pass() {
            @Override
            public   String  getDescription(){ return "Сравнение";         }
            @Override
            protected boolean needsAnimation(){ return true;}
            @Override
            public boolean needsConfirmations() {return false;}
            @Override
            protected boolean canStart(Object... args) throws Exception {
                return startCondition;
            }

            @Override
            protected void body() throws Exception {
                ComparisonForm.this.Compare();
            }
        };
        pass.Do();
    }
//=================================================================================================
    public void DoShowPass(boolean startCondition) {
        // Do a Pass ====================================================================================================
        Pass pass = new Pass() {
            @Override
            public   String  getDescription(){ return "Отображение";         }
            @Override
            protected boolean needsAnimation(){ return false;}
            @Override
            public boolean needsConfirmations() {return false;}
            @Override
            protected boolean canStart(Object... args) throws Exception {
                return startCondition;
            }

            @Override
            protected void body() throws Exception {
                ComparisonForm.this.Show();
            }
        };
        pass.Do();
    }
//-------------------------------------------------------------------------------------------------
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
        tools.setFloatable(false);
        tools.setMaximumSize(new Dimension(32929, 30));
        content.add(tools, BorderLayout.NORTH);
        Font lObjectNameFont = this.$$$getFont$$$("Times New Roman", Font.BOLD, 16, lObjectName.getFont());
        if (lObjectNameFont != null) lObjectName.setFont(lObjectNameFont);
        lObjectName.setForeground(new Color(-16777216));
        lObjectName.setText("? ");
        tools.add(lObjectName);
        bApplyObject = new JButton();
        bApplyObject.setBorderPainted(false);
        bApplyObject.setIcon(new ImageIcon(getClass().getResource("/Common/icons/Apply.png")));
        bApplyObject.setMaximumSize(new Dimension(30, 30));
        bApplyObject.setMinimumSize(new Dimension(30, 30));
        bApplyObject.setPreferredSize(new Dimension(30, 30));
        bApplyObject.setText("");
        bApplyObject.setToolTipText("Назначить объект для сравнения");
        tools.add(bApplyObject);
        bClose = new JButton();
        bClose.setBorderPainted(false);
        bClose.setIcon(new ImageIcon(getClass().getResource("/Common/icons/Close.png")));
        bClose.setMaximumSize(new Dimension(30, 30));
        bClose.setMinimumSize(new Dimension(30, 30));
        bClose.setPreferredSize(new Dimension(30, 30));
        bClose.setText("");
        bClose.setToolTipText("Открепить объект");
        tools.add(bClose);
        final JSeparator separator1 = new JSeparator();
        tools.add(separator1);
        bPrevious = new JButton();
        bPrevious.setBorderPainted(false);
        bPrevious.setIcon(new ImageIcon(getClass().getResource("/Common/icons/Previous.png")));
        bPrevious.setMaximumSize(new Dimension(30, 30));
        bPrevious.setMinimumSize(new Dimension(30, 30));
        bPrevious.setPreferredSize(new Dimension(30, 30));
        bPrevious.setText("");
        bPrevious.setToolTipText("Перейти к предыдущему различию ");
        tools.add(bPrevious);
        bNext = new JButton();
        bNext.setBorderPainted(false);
        bNext.setIcon(new ImageIcon(getClass().getResource("/Common/icons/Next.png")));
        bNext.setMaximumSize(new Dimension(30, 30));
        bNext.setMinimumSize(new Dimension(30, 30));
        bNext.setPreferredSize(new Dimension(30, 30));
        bNext.setText("");
        bNext.setToolTipText("Перейти к следующему различию");
        tools.add(bNext);
        bCompare = new JButton();
        bCompare.setIcon(new ImageIcon(getClass().getResource("/icons/Menu/Undo.png")));
        bCompare.setMaximumSize(new Dimension(30, 30));
        bCompare.setMinimumSize(new Dimension(30, 30));
        bCompare.setPreferredSize(new Dimension(30, 30));
        bCompare.setText("");
        bCompare.setToolTipText("Сравнить объекты");
        tools.add(bCompare);
        editorPanel = new JPanel();
        editorPanel.setLayout(new BorderLayout(0, 0));
        content.add(editorPanel, BorderLayout.CENTER);
    }

    /**
     * Method generated by IntelliJ IDEA GUI Designer
     * >>> IMPORTANT!! <<<
     * DO NOT edit this method OR call it in your code!
     *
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

    /**
     * @noinspection ALL
     */
    public JComponent $$$getRootComponent$$$() {
        return content;
    }
//-------------------------------------------------------------------------------------------------

}
