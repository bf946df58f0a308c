/*
 * Builds the versions tab. The setup method creates the panels, splitters and right-hand tabs, and
 * the constructor fills them with a pair of comparison panes and the versions tree. A VariantsForm
 * is created or dropped as a project opens or closes. It is the only part replaced at run time, so
 * DropVariantsForm saves its splitters before letting it go. SaveSplitters writes both the tab's
 * own splitters and those of the current variants form.
 */
package zalleRex.Visual.Windows;

import Common.Visual.FormWithSplitters;
import Common.Visual.Trees.TreeForm;
import Common.Visual.UI;

import zalleRex.Global;
import zalleRex.ProjectData.Project.db_project_info;
import zalleRex.Visual.Interface.VariantsWindow;
import zalleRex.Visual.Interface.VersionsWindow;
import zalleRex.Visual.Trees.VersionsTree;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;

/**
 * Versions tab of the project window, built for one root of the versions tree. Left: the
 * versions tree with its toolbar. Right: the comparison of two versions and the parallel
 * variants of the open project.
 */
public class VersionsForm implements VersionsWindow, FormWithSplitters {
	//======================================================================================
	public JSplitPane SC111;
	public JSplitPane SC112;
	private JPanel content;
	private JPanel versionsPanel;
	private JPanel variantsPanel;
	private JTabbedPane rightTabs;
	private final TreeForm<VersionsTree> versionsForm;
	private final VersionsComparisonForm comparisonMaster;
	private final VersionsComparisonForm comparisonSlave;
	private VariantsForm variantsForm = null;
	//----------------------------------------------------------------------
	/**
	 * The tree shows the versions of the current root, which is root once the opening pass has
	 * made it current.
	 */
	public VersionsForm(db_project_info root) {
		// Must run first: every field the constructor uses below, such as SC112, content and
		// versionsPanel, is created there.
		$$$setupUI$$$();
		// The slave is built first because the master takes it; only the master is given a
		// partner.
		comparisonSlave = new VersionsComparisonForm(null);
		comparisonMaster = new VersionsComparisonForm(comparisonSlave);
		SC112.setLeftComponent(comparisonMaster.getContent());
		SC112.setRightComponent(comparisonSlave.getContent());
		// Called once SC111 and SC112 hold their components and after their default divider
		// locations are set.
		LoadSplitters();
		content.add(Global.mainModule.getUI().getVersionsMenuBar(), BorderLayout.NORTH);
		// The tree form is given versionsPanel, the left half of SC111.
		versionsForm = new TreeForm<>(VersionsTree.class, versionsPanel);
		versionsForm.Show();
	}
	//----------------------------------------------------------------------
	@Override
	public JPanel getContent() {
		return content;
	}
	//----------------------------------------------------------------------
	@Override
	public TreeForm getVersionsForm() {
		return versionsForm;
	}
	//----------------------------------------------------------------------
	/**
	 * Null while no project is open.
	 */
	@Override
	public VariantsWindow getVariantsWindow() {
		return variantsForm;
	}
	//----------------------------------------------------------------------
	/**
	 * Builds the variants view for the open project, whose variants it mounts.
	 */
	@Override
	public void ShowProjectVariants() {
		// Any previous variants form is dropped first, with its splitters saved, so a second call
		// does not stack two forms in the panel.
		DropVariantsForm();
		variantsForm = new VariantsForm();
		variantsPanel.add(variantsForm.getContent(), BorderLayout.CENTER);
		variantsForm.ShowVariantsFilterButtons();
		variantsForm.ShowProjectDistribution();
		variantsForm.ShowVariantsFilter();
		variantsForm.ShowTotalVariantsCount();
		variantsForm.ShowFilteredVariantsCount();
		variantsForm.ShowVariants();
		// The panel's children changed while it may be on screen, so it is laid out again.
		variantsPanel.revalidate();
	}
	//----------------------------------------------------------------------
	/**
	 * Runs after the project was dropped, so nothing of the project is read here.
	 */
	@Override
	public void ShowNoProjectVariants() {
		DropVariantsForm();
	}
	//----------------------------------------------------------------------
	private void DropVariantsForm() {
		if (variantsForm != null) {
			// Saved before the reference is cleared; afterwards SaveSplitters would no longer
			// reach this form.
			variantsForm.SaveSplitters();
			variantsForm = null;
		}
		UI.Clear(variantsPanel);
	}
	//----------------------------------------------------------------------
	/**
	 * The variants tab is usable only while a project is open.
	 */
	@Override
	public void BlockVariants() {
		// Index 1 is the parallel variants tab added in the setup method; it needs both an open
		// project and a built variants form.
		boolean enabled = Global.mainModule.HasProject() && (variantsForm != null);
		rightTabs.setEnabledAt(1, enabled);
		// A disabled tab left selected would stay on screen, so the view falls back to the
		// versions comparison at index 0.
		if (!enabled) rightTabs.setSelectedIndex(0);
	}
	//----------------------------------------------------------------------
	@Override
	public void RemoveVersionFromComparison(db_project_info version) {
		// Both panes are told, since the version may be loaded in either one.
		comparisonMaster.CheckVersion(version);
		comparisonSlave.CheckVersion(version);
	}
	//----------------------------------------------------------------------
	@Override
	public void SaveSplitters() {
		FormWithSplitters.super.SaveSplitters();
		if (variantsForm != null) variantsForm.SaveSplitters();
	}
	//----------------------------------------------------------------------
	private void $$$setupUI$$$() {
		content = new JPanel(new BorderLayout(0, 0));
		versionsPanel = new JPanel(new BorderLayout(0, 0));
		variantsPanel = new JPanel(new BorderLayout(0, 0));
		SC112 = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
		SC112.setDividerSize(3);
		SC112.setDividerLocation(400);
		rightTabs = new JTabbedPane();
		rightTabs.addTab("Сравнение версий", SC112);
		rightTabs.addTab("Параллельные варианты", variantsPanel);
		SC111 = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, versionsPanel, rightTabs);
		SC111.setDividerSize(3);
		SC111.setDividerLocation(300);
		content.add(SC111, BorderLayout.CENTER);
	}
	//======================================================================================
}
