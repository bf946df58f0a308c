/*
 * Builds the project window: a tab set whose first tab splits the open file's editor against a
 * switchable side tree, followed by arrays, procedures, analysis and log tabs, with versions and
 * debug tabs inserted afterwards. The constructor must run $$$setupUI$$$ first, since every later
 * step adds into panels it creates; sub-forms for arrays, functions and analysis are then mounted
 * and kept in final fields. Other methods react to project and file state read from
 * Global.mainModule by swapping content in the file tab, the side tree panel and the tab headers.
 * Tabs are selected by fixed index: 0 file, 1 arrays, 2 procedures, 3 analysis, 5 versions.
 */
package zalleRex.Visual.Windows;

import Common.MainModule_;
import Common.Utils.Utils_;
import Common.Visual.Controls.TabToolBar;
import Common.Visual.FormWithSplitters;
import Common.Visual.Trees.TreeForm;
import Common.Visual.UI;

import zalleRex.Global;
import zalleRex.GlobalData.Settings.SettingName;
import zalleRex.Passes.PassCode;
import zalleRex.ProjectData.Files.DBProjectFile;
import zalleRex.ProjectData.Files.UI.FilesTree;
import zalleRex.ProjectData.ProjectView;
import zalleRex.ProjectData.SapforData.Functions.UI.InlineTree;
import zalleRex.ProjectData.SapforData.Functions.UI.FunctionsHierarchyTree;
import zalleRex.ProjectData.SapforData.Includes.UI.IncludesTree;
import zalleRex.Visual.Editor.Viewer;
import zalleRex.Visual.Interface.AnalysisWindow;
import zalleRex.Visual.Interface.ArraysWindow;
import zalleRex.Visual.Interface.FunctionsWindow;
import zalleRex.Visual.Interface.ProjectWindow;
import zalleRex.Visual.Menus.ProjectMenuBar.ProjectMenuBar;

import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.ScrollPaneConstants;

public class ProjectForm implements FormWithSplitters, ProjectWindow {
    private final ArraysWindow arraysForm;
    private final FunctionsWindow functionsForm;
    private final AnalysisWindow analysisForm;
    /**
     * Horizontal strip holding the shared fast-access menu bar; SwitchScreen hides it in
     * small-screen mode.
     */
    private final JScrollPane FastAccessScroll;

    private JTabbedPane projectTabs;
    private TreeForm filesForm;
    private JPanel projectViewPanel;
    private JPanel projectBackground;
    /**
     * Splits the file editor (left) from the project trees (right); its divider position is stored
     * under the key "SC3" when the trees collapse.
     */
    public JSplitPane SC3;
    private Viewer projectDescription = null;
    public JPanel content;
    private JScrollPane logScroll;
    private Viewer logText;
    public TreeForm includesForm;
    private JPanel includesPanel;
    private JPanel fileBackground;
    private JPanel arraysFormPanel;
    private JPanel functionsFormPanel;
    private JPanel analysisFormPanel;
    private TreeForm inlineForm;
    private JPanel inlinePanel;
    private TreeForm inlineForm2;
    private JPanel inlinePanel2;
    private JPanel projectTreesBackground;
    /**
     * Holds the project view selector used by ShowProjectView and the Focus methods; it is created
     * in the constructor, so those methods need the constructor to have reached that point.
     */
    ProjectMenuBar menuBar;
    
    public ProjectForm(){
        // Must run first: it creates every panel that the following lines add into, and
        // LoadSplitters needs SC3 to exist.
        $$$setupUI$$$();
        LoadSplitters();        
        
        projectTreesBackground.add(menuBar = new ProjectMenuBar(), BorderLayout.NORTH);
        
        arraysFormPanel.add((arraysForm = new ArraysForm()).getContent());        
        functionsFormPanel.add((functionsForm = new FunctionsForm()).getContent()); 
        analysisFormPanel.add((analysisForm = new AnalysisForm()).getContent());
        
        // The anonymous subclass's initializer thins the horizontal scroll bar to 10 px, disables
        // the vertical one and fixes the preferred height at 45 px, so a wide menu scrolls
        // sideways instead of growing the window.
        FastAccessScroll = new JScrollPane(MainModule_.instance.getUI().getFastAccessMenuBar()) { 
            {
                getHorizontalScrollBar().setPreferredSize(new Dimension(0, 10));
                setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
                setPreferredSize(new Dimension(-1, 45));
            }
        };   
        content.add(FastAccessScroll, BorderLayout.NORTH);
        
        filesForm.Show();
        
        // Order matters: the five tabs built by $$$setupUI$$$ occupy indices 0-4, so the versions
        // tab goes to 5 and only then can the debug tab go to 6; JTabbedPane.insertTab throws if
        // the index exceeds the tab count.
        InstallVersionsPanel();        
        InstallDebugPanel();
        Global.mainModule.getUI().getDebugWindow().ShowAll();
        
        ShowAllAnalyses();
        
        // Needs menuBar, created above, to update the view selector's icon and tooltip.
        ShowProjectView();        
        
        // Applies the stored small-screen setting, which needs FastAccessScroll to be built
        // already.
        SwitchScreen(Global.mainModule.getDb().settings.get(SettingName.SmallScreen).toBoolean());
        
        RefreshTabsNames();
        
        if (Global.properties.collapseProjectTrees)
            CollapseProjectTrees();
    }     
    
    @Override
    public ArraysWindow getArraysWindow() { return arraysForm; }
    
    @Override
    public FunctionsWindow getFunctionsWindow() { return functionsForm; }
    
    @Override
    public AnalysisWindow getAnalysisWindow() { return analysisForm; }

    @Override
    public void SaveSplitters() {
        // Saves this form's own splitters, then each sub-form's, so one call persists the whole
        // window.
        FormWithSplitters.super.SaveSplitters();
        arraysForm.SaveSplitters();
        analysisForm.SaveSplitters();
        functionsForm.SaveSplitters();
    }

    private void createUIComponents()
    {        
        // Called from $$$setupUI$$$ before any layout code, so these components exist when the
        // layout code places logScroll; each tree form gets its own BorderLayout mount panel that
        // ShowProjectView swaps in.
        filesForm = new TreeForm(FilesTree.class, new JPanel(new BorderLayout()));
        projectDescription = new Viewer();  
        logText = new Viewer();  
        logScroll = new JScrollPane(logText);
        includesForm  = new TreeForm(IncludesTree.class, new JPanel(new BorderLayout()));
        inlineForm = new TreeForm(InlineTree.class, new JPanel(new BorderLayout()));
        inlineForm2 = new TreeForm(FunctionsHierarchyTree.class, new JPanel(new BorderLayout()));
    }    
    
    @Override
    public void RefreshProjectFiles() { filesForm.RedrawControl(); }
    @Override
    public void ShowSelectedDirectory() {}
    @Override
    public void ShowSelectedFile() {}
    @Override
    public void ShowNoSelectedFile() {}
    @Override
    public void ShowProjectSapforLog() {
        // Resetting the caret to 0 scrolls the log back to its beginning after the text is
        // replaced.
        logText.setText(Global.mainModule.getProject().Log);
        logText.setCaretPosition(0);
    }

    @Override
    public void ShowFunctions() {
        // The procedures tab and both function trees in the side panel are refreshed together;
        // ShowNoFunctions clears the same three.
        functionsForm.ShowFunctions();        
        inlineForm.Show();
        inlineForm2.Show();
    }
    
    @Override
    public void ShowNoFunctions() {
        functionsForm.ShowNoFunctions();
        inlineForm.Clear();
        inlineForm2.Clear();
    }
    
    @Override
    public void ShowNoIncludes() { includesForm.Clear(); }
    @Override
    public void ShowIncludes() { includesForm.Show(); }

    @Override
    public void ShowFile() {  
        // Creates a new FileForm for the current file, stores it on the file so other code reaches
        // the editor through file.form, and mounts it in the left side of the file tab.
        fileBackground.add((Global.mainModule.getFile().form = new FileForm(Global.mainModule.getFile())).getContent());
        // Replaces tab 0's header with a toolbar showing the file name and a close action;
        // leftMouseAction selects tab 0 so clicking the header still switches to the file.
        projectTabs.setTabComponentAt(0, new TabToolBar("Файл: " + Global.mainModule.getFile().name, PassCode.CloseCurrentFile) {
            @Override
            public void leftMouseAction() { projectTabs.setSelectedIndex(0); }            
        });     
    }        

    @Override
    public void ShowNoFile() {
        // This header gets no pass code, so no close action is wired; the editor panel is emptied
        // afterwards.
        projectTabs.setTabComponentAt(0, new TabToolBar("Файл: -") {
            @Override
            public void leftMouseAction() { projectTabs.setSelectedIndex(0); }            
        });        
        UI.Clear(fileBackground);
    }
    
    @Override
    public void GotoFile(String fileName, int line, boolean focus) {
        // Three cases: the named file is already open, so only the editor jumps; it belongs to the
        // project, so the line is recorded on it and the OpenCurrentFile pass opens it; otherwise
        // nothing happens beyond the optional focus. Example: GotoFile("a.f", 40, true) with b.f
        // open selects tab 0, sets a.f's last line to 40 and opens a.f.
        if (focus) FocusFile();

        if (Global.mainModule.HasFile() && Global.mainModule.getFile().name.equals(fileName))
            Global.mainModule.getFile().form.getEditor().gotoLine(line);       
        else if (Global.mainModule.getProject().db.files.containsKey(fileName)) {              
            final DBProjectFile targetFile = Global.mainModule.getProject().db.files.get(fileName);
            targetFile.UpdateLastLine(line);
            Global.mainModule.getPass(PassCode.OpenCurrentFile).Do(targetFile);       
        }
    }
    
    @Override
    public void FocusFile() { projectTabs.setSelectedIndex(0); }       
    
    @Override
    public void FocusFileTabs() { projectTabs.requestFocus(); }   
    
    @Override
    public void FocusDependencies() {
        FocusFile();
        menuBar.projectViewMenu.SelectView(ProjectView.Includes);
    }
    
    @Override
    public void FocusArrays() { projectTabs.setSelectedIndex(1); }      
    

    @Override
    public void FocusFunctions() { 
        projectTabs.setSelectedIndex(2);
        menuBar.projectViewMenu.SelectView(ProjectView.FunctionsHierarchy);
    }

    @Override
    public void FocusAnalysis() {
        projectTabs.setSelectedIndex(3);
    }

    @Override
    public void FocusHierarchy() {
        FocusFile();
        menuBar.projectViewMenu.SelectView(ProjectView.FunctionsHierarchy);
    }

    @Override
    public void FocusPoints() {
        FocusFile();
        menuBar.projectViewMenu.SelectView(ProjectView.FunctionsCallsPoints);
    }
    
    @Override
    public void RefreshTabsNames() { 
        // Re-applies the ShowFullTabsNames setting to the tab headers; the constructor calls this
        // after all tabs, including versions and debug, are in place.
        UI.ShowTabsNames(projectTabs, 1, Global.mainModule.getDb().settings.get(SettingName.ShowFullTabsNames).toBoolean()); 
    }
    
    @Override
    public void RefreshProjectTreeAndMessages() {        
        RefreshProjectFiles();       
        
        // The first file the project reports as bad, if any, is opened and brought to the front
        // right after the tree refresh.
        final DBProjectFile badFile = Global.mainModule.getProject().getFirstBadFile();        
                
        if (badFile != null) {  
            Global.mainModule.getPass(PassCode.OpenCurrentFile).Do(badFile);            
            Global.mainModule.getUI().getMainWindow().FocusProject();
            Global.mainModule.getUI().getMainWindow().getProjectWindow().FocusFile();
        }                
        
        // Messages are shown for whatever file is open afterwards; the jump to the first error
        // happens only when that open file equals the bad file.
        if (Global.mainModule.HasFile()) {
            Global.mainModule.getFile().form.ShowMessages();
            if (badFile != null && badFile.equals(Global.mainModule.getFile()))
                Global.mainModule.getFile().form.ShowFirstError();         
        }      
    }

    @Override
    public TreeForm getFilesTreeForm() { return filesForm; }

    @Override
    public void SwitchScreen(boolean small) {
        // Small mode hides the fast-access strip; repaint and revalidate make the layout reclaim
        // its 45 px height.
        FastAccessScroll.setVisible(!small);
        content.repaint();
        content.revalidate();
    }    

    @Override
    public void ShowProjectView() {
        // The previous tree's mount panel is removed first so one tree shows at a time; a
        // ProjectView value without a case below leaves the panel empty.
        UI.Clear(projectViewPanel);
        
        final ProjectView view = Global.mainModule.getProjectView();
        
        menuBar.getProjectViewMenu().setToolTipText(view.getDescription());
        menuBar.getProjectViewMenu().setIcon(Utils_.getIcon(view.getIcon()));
        
        switch (view) {
            case Files:             projectViewPanel.add(filesForm.getMountPanel()); break;
            case Includes:          projectViewPanel.add(includesForm.getMountPanel()); break;
            case FunctionsHierarchy:  projectViewPanel.add(inlineForm2.getMountPanel()); break;
            case FunctionsCallsPoints:      projectViewPanel.add(inlineForm.getMountPanel()); break;
        }   
        
        // revalidate is needed because a component was added after the panel was laid out.
        projectViewPanel.revalidate();
    }    
    
    private void InstallVersionsPanel() {
        // Inserted at 5, right after the log tab at 4; FocusVersions relies on this index.
        projectTabs.insertTab("", Utils_.getIcon("/icons/VersionsTree.png"), Global.mainModule.getUI().getVersionsWindow().getContent(), "Версии", 5);   
    }
    
    private void InstallDebugPanel() {
        // Inserted at 6 after the versions tab, so InstallVersionsPanel must have run first.
        projectTabs.insertTab("", Utils_.getIcon("/Common/icons/Command.png"), Global.mainModule.getUI().getDebugWindow().getContent(), "Компиляция и запуск", 6);   
    }

    @Override
    public void FocusVersions() { projectTabs.setSelectedIndex(5); }

    @Override
    public void CollapseProjectTrees() {
        // The divider position is saved before SC3 is removed, so ExpandProjectTrees can restore
        // it.
        Global.mainModule.getDb().splitters.get("SC3").position =  SC3.getDividerLocation();        
        UI.Clear(projectBackground);
        // Adding fileBackground here detaches it from SC3, since a Swing component has only one
        // parent; with BorderLayout and no constraint it fills the center.
        projectBackground.add(fileBackground);        
    }

    @Override
    public void ExpandProjectTrees() {
        // fileBackground must go back into SC3 first, because CollapseProjectTrees moved it
        // directly under projectBackground.
        SC3.setLeftComponent(fileBackground);
        projectBackground.add(SC3);   
        // Restores the divider from the value saved under "SC3"; updateUI then re-installs the
        // split pane's UI delegate after re-attaching.
        SC3.setDividerLocation(Global.mainModule.getDb().splitters.get("SC3").position);
        SC3.updateUI();
    }
    
    private void $$$setupUI$$$() {
        createUIComponents();
        content = new JPanel();
        content.setLayout(new BorderLayout(0, 0));
        content.setMinimumSize(new Dimension(-1, -1));
        content.setPreferredSize(new Dimension(-1, -1));
        final JPanel panel1 = new JPanel();
        panel1.setLayout(new GridLayoutManager(1, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
        content.add(panel1, BorderLayout.CENTER);
        projectTabs = new JTabbedPane();
        // Tab policy 1 is JTabbedPane.SCROLL_TAB_LAYOUT and placement 1 is SwingConstants.TOP: one
        // scrollable row of tabs across the top.
        projectTabs.setTabLayoutPolicy(1);
        projectTabs.setTabPlacement(1);
        panel1.add(projectTabs, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK, null, null, null));
        projectBackground = new JPanel();
        projectBackground.setLayout(new BorderLayout(0, 0));
        projectBackground.setMaximumSize(new Dimension(-1, -1));
        projectBackground.setMinimumSize(new Dimension(-1, -1));
        projectBackground.setPreferredSize(new Dimension(-1, -1));
        // Tab 0, the file tab; ShowFile and ShowNoFile later replace its header.
        projectTabs.addTab("Файл: -", new ImageIcon(getClass().getResource("/icons/Generate.png")), projectBackground, "Код");
        SC3 = new JSplitPane();
        SC3.setDividerLocation(650);
        SC3.setDividerSize(3);
        // Orientation 1 is JSplitPane.HORIZONTAL_SPLIT, so editor and trees sit side by side, with
        // the left side starting 650 px wide.
        SC3.setOrientation(1);
        projectBackground.add(SC3, BorderLayout.CENTER);
        fileBackground = new JPanel();
        fileBackground.setLayout(new BorderLayout(0, 0));
        fileBackground.setMaximumSize(new Dimension(-1, -1));
        // Minimum widths of 550 here and 250 for the trees limit how far the divider can squeeze
        // either side.
        fileBackground.setMinimumSize(new Dimension(550, 250));
        fileBackground.setPreferredSize(new Dimension(-1, -1));
        SC3.setLeftComponent(fileBackground);
        projectTreesBackground = new JPanel();
        projectTreesBackground.setLayout(new BorderLayout(0, 0));
        projectTreesBackground.setMaximumSize(new Dimension(-1, -1));
        projectTreesBackground.setMinimumSize(new Dimension(250, 250));
        projectTreesBackground.setPreferredSize(new Dimension(-1, -1));
        SC3.setRightComponent(projectTreesBackground);
        projectViewPanel = new JPanel();
        projectViewPanel.setLayout(new BorderLayout(0, 0));
        projectViewPanel.setMinimumSize(new Dimension(0, 0));
        // The constructor adds the view menu bar to the north slot of projectTreesBackground; the
        // tree chosen by ShowProjectView fills the center here.
        projectTreesBackground.add(projectViewPanel, BorderLayout.CENTER);
        final JPanel panel2 = new JPanel();
        panel2.setLayout(new GridLayoutManager(1, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
        panel2.setMaximumSize(new Dimension(-1, -1));
        panel2.setMinimumSize(new Dimension(-1, -1));
        panel2.setPreferredSize(new Dimension(-1, -1));
        // Tabs 1 through 4 follow in this order: arrays, procedures, analysis, log; the Focus
        // methods select them by these indices.
        projectTabs.addTab("", new ImageIcon(getClass().getResource("/icons/Arrays.png")), panel2, "Массивы");
        arraysFormPanel = new JPanel();
        arraysFormPanel.setLayout(new BorderLayout(0, 0));
        panel2.add(arraysFormPanel, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK, null, null, null));
        final JPanel panel3 = new JPanel();
        panel3.setLayout(new GridLayoutManager(1, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
        panel3.setMaximumSize(new Dimension(-1, -1));
        panel3.setMinimumSize(new Dimension(-1, -1));
        panel3.setPreferredSize(new Dimension(-1, -1));
        projectTabs.addTab("", new ImageIcon(getClass().getResource("/icons/Function.png")), panel3, "Процедуры");
        functionsFormPanel = new JPanel();
        functionsFormPanel.setLayout(new BorderLayout(0, 0));
        functionsFormPanel.setMaximumSize(new Dimension(-1, -1));
        functionsFormPanel.setMinimumSize(new Dimension(-1, -1));
        functionsFormPanel.setPreferredSize(new Dimension(-1, -1));
        panel3.add(functionsFormPanel, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK, null, null, null));
        analysisFormPanel = new JPanel();
        analysisFormPanel.setLayout(new BorderLayout(0, 0));
        analysisFormPanel.setMaximumSize(new Dimension(-1, -1));
        analysisFormPanel.setMinimumSize(new Dimension(-1, -1));
        analysisFormPanel.setPreferredSize(new Dimension(-1, -1));
        projectTabs.addTab("", new ImageIcon(getClass().getResource("/Common/icons/Metrics.png")), analysisFormPanel, "Анализ");
        final JPanel panel4 = new JPanel();
        panel4.setLayout(new GridLayoutManager(1, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
        panel4.setMaximumSize(new Dimension(-1, -1));
        panel4.setMinimumSize(new Dimension(-1, -1));
        panel4.setPreferredSize(new Dimension(-1, -1));
        projectTabs.addTab("", new ImageIcon(getClass().getResource("/Common/icons/Log.png")), panel4, "Журнал");
        panel4.add(logScroll, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK, null, null, null));
    }    
    
    /**
     * Root of the component tree built by $$$setupUI$$$, the same panel as the public content
     * field.
     */
    public JComponent $$$getRootComponent$$$() { return content; }        
}
