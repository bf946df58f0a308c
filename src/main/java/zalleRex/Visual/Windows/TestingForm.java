/*
 * Builds and drives the testing window: a four-tab Swing panel whose nested split panes hold
 * tables from the main module database and the testing server database, plus paired master/slave
 * comparison forms for DVM run tasks, SAPFOR packages and SAPFOR versions. The constructor first
 * builds the component tree in $$$setupUI$$$, then creates the comparison forms, places their
 * content into split panes and mounts each table into its panel. The TestingWindow callbacks then
 * load or clear objects in the comparison forms, retitle or select tabs by fixed index, and
 * collapse or expand the credentials area at the top of the first tab. Two listeners that share
 * one flag keep the dividers of the two SAPFOR comparison columns aligned.
 */
package zalleRex.Visual.Windows;

import Common.MainModule_;
import Common.Visual.FormWithSplitters;
import Common.Visual.TextField.StyledTextField;
import Common.Visual.UI;

import zalleRex.Current;
import zalleRex.Global;
import zalleRex.GlobalData.Compiler.CompilerType;
import zalleRex.TestingSystem.Common.TestingServer;
import zalleRex.TestingSystem.DVM.DVMPackage.DVMPackage;
import zalleRex.TestingSystem.DVM.DVMTasks.DVMRunTask;
import zalleRex.TestingSystem.SAPFOR.SapforPackage.SapforPackage;
import zalleRex.Visual.Interface.TestingWindow;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JToolBar;

/**
 * Fields that have initializers (events_on and both listeners) are set before the constructor body
 * runs. The component fields declared below stay null until $$$setupUI$$$ assigns them.
 */
public class TestingForm implements FormWithSplitters, TestingWindow
{
	/**
	 * Master side of the DVM run-task comparison: it is built with the slave form as its partner,
	 * and CompareDVMRunTasks starts the comparison pass from it.
	 */
	private final DVMRunTasksComparisonForm dvmTestingRunMaster;
	/**
	 * Slave side, built with no partner; it only receives a task in CompareDVMRunTasks and is
	 * cleared in DropTestRunTasksComparison.
	 */
	private final DVMRunTasksComparisonForm dvmTestingRunSlave;
	
	/**
	 * Package tree shown in the top of the left column on tab 3, linked to the slave tree below.
	 */
	private final SapforPackagesComparisonForm sapforPackageTreeMaster;
	private final SapforPackagesComparisonForm sapforPackageTreeSlave;

	/**
	 * Bound to Current.SapforEtalonVersion; filled by ShowCurrentSapforPackageVersionEtalon and
	 * cleared by ShowNoSapforPackageVersionEtalon.
	 */
	private final SapforVersionsComparisonForm sapforVersionMaster;
	/**
	 * Bound to Current.SapforVersion; filled by ShowCurrentSapforPackageVersion and cleared by
	 * ShowNoSapforPackageVersion.
	 */
	private final SapforVersionsComparisonForm sapforVersionSlave;

	public TestingForm()
	{
		// Must run first, because content, testingTabs, the panels and every SC split pane are
		// null until it returns, and each later line uses them.
		$$$setupUI$$$();
		// The testing menu bar goes into the NORTH slot of content, above testingTabs, which
		// $$$setupUI$$$ placed in CENTER.
		content.add(Global.mainModule.getUI().getTestingMenuBar(), BorderLayout.NORTH);
		// Placed after $$$setupUI$$$, once the SC split panes have been created.
		LoadSplitters();

		// Each master form is linked to its slave form for comparison
		dvmTestingRunSlave = new DVMRunTasksComparisonForm(null);
		// Each slave is created before its master because the master's constructor takes the
		// slave; the slave gets null as it has no partner of its own.
		dvmTestingRunMaster = new DVMRunTasksComparisonForm(dvmTestingRunSlave);
		
		sapforPackageTreeSlave = new SapforPackagesComparisonForm(null);
		sapforPackageTreeMaster = new SapforPackagesComparisonForm(sapforPackageTreeSlave);

		sapforVersionSlave = new SapforVersionsComparisonForm(null, Current.SapforVersion);
		sapforVersionMaster = new SapforVersionsComparisonForm(sapforVersionSlave, Current.SapforEtalonVersion);

		RefreshTabsNames();
		// With collapseCredentials set, the credentials area starts collapsed; CollapseCredentials
		// also writes SC71's current divider position into the splitters table before shrinking
		// it.
		if (Global.properties.collapseCredentials)
			CollapseCredentials();

		// SC50 is the horizontal pane under the run-task table on tab 1, so the master and slave
		// tasks sit side by side.
		SC50.setLeftComponent(dvmTestingRunMaster.getContent());
		SC50.setRightComponent(dvmTestingRunSlave.getContent());
		
		// SC65 and SC66 are the top/bottom columns inside SC64 on tab 3, with the package tree on
		// top and the version form below. setRightComponent replaces the empty background panels
		// that $$$setupUI$$$ put there.
		SC65.setLeftComponent(sapforPackageTreeMaster.getContent());
		SC66.setLeftComponent(sapforPackageTreeSlave.getContent());

		SC65.setRightComponent(sapforVersionMaster.getContent());
		SC66.setRightComponent(sapforVersionSlave.getContent());


		// Both panes start at 250, so they begin aligned, and from here any move of one divider is
		// copied to the other. The listener fields are already set because field initializers run
		// before this body.
		SC65.addPropertyChangeListener(JSplitPane.DIVIDER_LOCATION_PROPERTY, sc65Listener);
		SC66.addPropertyChangeListener(JSplitPane.DIVIDER_LOCATION_PROPERTY, sc66Listener);
		
		// *****************************************************************************************
		// * Список таблиц *************************************************************************
		// *****************************************************************************************

		// ****************************************
		// * Таблицы глобальной базы данных ********
		// ****************************************
		Global.mainModule.getDb().machines.mountUI(machinesPanel);
		// Tables from the main module database go into the credentials area on tab 0: machines and
		// users in the halves of SC19, and compilers on the right of SC18.
		Global.mainModule.getDb().users.mountUI(usersPanel);
		Global.mainModule.getDb().compilers.mountUI(compilersPanel);


		// ****************************************
		// * Таблицы серверной части системы *******
		// ****************************************
		Global.testingServer.db.dvmConfigurations.mountUI(configurationsPanel);
		// DVM configurations, packages and settings fill the lower half of tab 0, while run tasks
		// go to the top of tab 1.
		Global.testingServer.db.dvmPackages.mountUI(dvmPackagesPanel);
		Global.testingServer.db.dvmRunTasks.mountUI(dvmRunTasksPanel);

		// All SAPFOR tables land on tab 2: server SAPFORs, settings and their commands in the
		// upper half, configurations and packages in the lower half.
		Global.testingServer.db.sapforConfigurations.mountUI(sapforConfigurationsPanel);
		Global.testingServer.db.serverSapfors.mountUI(serverSapforsPanel);
		Global.testingServer.db.sapforPackages.mountUI(sapforPackagesPanel);
		Global.testingServer.db.sapforSettings.mountUI(sapforSettingsPanel);
		Global.testingServer.db.sapforSettingsCommands.mountUI(sapforSettingsCommandsPanel);
		Global.testingServer.db.dvmSettings.mountUI(dvmSettingsPanel);

		if (Global.properties.collapseCredentials)
			CollapseCredentials();
	}

	@Override
	public JPanel getContent() {
		return content;
	}

	@Override
	public void ShowAll()
	{
		// ****************************************
		// * Таблицы глобальной базы данных ********
		// ****************************************
		Global.mainModule.getDb().machines.ShowUI();

		// ****************************************
		// * Таблицы серверной части системы *******
		// ****************************************
		Global.testingServer.db.dvmConfigurations.ShowUI();
		Global.testingServer.db.dvmPackages.ShowUI();
		Global.testingServer.db.sapforPackages.ShowUI();
		Global.testingServer.db.serverSapfors.ShowUI();
		Global.testingServer.db.sapforConfigurations.ShowUI();
		Global.testingServer.db.dvmRunTasks.ShowUI();
		Global.testingServer.db.dvmSettings.ShowUI();
		Global.testingServer.db.sapforSettings.ShowUI();

		// ****************************************
		// * Общие действия ************************
		// ****************************************
		Global.mainModule.getDb().RestoreCredentials();
		// TimerOn is a static call on TestingServer, not a call on the Global.testingServer
		// instance used above.
		if (Global.properties.AutoCheckTesting)
			TestingServer.TimerOn();
	}

	@Override
	public void ShowNoTestRunTask() {

	}

	@Override
	public void ShowNoSapforPackageVersion() {
		// Only the slave version form is cleared; the etalon side is handled by
		// ShowNoSapforPackageVersionEtalon.
		sapforVersionSlave.RemoveObject();
	}

	@Override
	public void ShowCurrentServerSapfor() {
		// Index 2 is the SAPFOR packages tab. Its title shows the version of the row currently
		// selected in the server SAPFORs table.
		testingTabs.setTitleAt(2, "SAPFOR: " + Global.testingServer.db.serverSapfors.getUI().getCurrent().version);
	}

	@Override
	public void ShowNoServerSapfor() {
		// Placeholder title for the same tab index 2 when no server SAPFOR is selected.
		testingTabs.setTitleAt(2, "SAPFOR: ?");
	}

	@Override
	public void ShowNoSapforPackageVersionEtalon() {
		sapforVersionMaster.RemoveObject();
	}

	@Override
	public void DropSapforComparison() {
		// Clears all four SAPFOR forms, both package trees and both versions, and leaves the DVM
		// comparison untouched.
		sapforPackageTreeMaster.RemoveObject();
		sapforPackageTreeSlave.RemoveObject();
		sapforVersionMaster.RemoveObject();
		sapforVersionSlave.RemoveObject();
	}

	@Override
	public void FocusTestingTasks()
	{
	}

	@Override
	public void ShowCurrentCompiler() {
		// Reads the current compiler through MainModule_.instance rather than Global.mainModule.
		// The result is null-checked on the next line.
		zalleRex.GlobalData.Compiler.Compiler compiler = (zalleRex.GlobalData.Compiler.Compiler) MainModule_.instance.getDb().getTable(zalleRex.GlobalData.Compiler.Compiler.class).getUI().getCurrent();
		// Tab 0 shows the compiler description only for a non-null compiler of type dvm. For
		// example, a selected compiler of another type gives the same question-mark title as
		// having no selection.
		testingTabs.setTitleAt(0, (compiler != null && compiler.type.equals(CompilerType.dvm)) ? "DVM система: " + compiler.description : "DVM система: ?");
	}

	@Override
	public void ShowCurrentTestsPackage() {
		ShowCurrentTestRunTask();
	}

	@Override
	public void DropTestRunTasksComparison() {
		dvmTestingRunMaster.RemoveObject();
		dvmTestingRunSlave.RemoveObject();
	}

	@Override
	public void ShowCurrentTestRunTask() {

	}

	@Override
	public void RefreshTabsNames() {

	}

	@Override
	public void FocusSapforTesting() {
		// Index 2 is the SAPFOR packages tab, not the comparison tab at index 3.
		testingTabs.setSelectedIndex(2);
	}

	@Override
	public void ShowCurrentDVMPackage() {

	}

	@Override
	public void ShowNoCurrentDVMPackage() {

	}

	@Override
	public void ShowCurrentSapforPackageVersionEtalon() {
		sapforVersionMaster.ApplyObject();
	}

	@Override
	public void ShowCurrentSapforPackageVersion() {
		sapforVersionSlave.ApplyObject();
	}

	@Override
	public void ShowDVMRunTask(DVMRunTask task) {
		// Loads the task into the master form only and switches to tab 1, where that form sits;
		// the slave keeps whatever it already showed.
		dvmTestingRunMaster.ApplyObject(task);
		testingTabs.setSelectedIndex(1);
	}

	@Override
	public void ShowSapforPackage(SapforPackage pkg) {
		// Loads only the master package tree and switches to tab 3, the SAPFOR comparison tab.
		sapforPackageTreeMaster.ApplyObject(pkg);
		testingTabs.setSelectedIndex(3);
	}

	@Override
	public void ShowDVMPackage(DVMPackage pkg) {
		testingTabs.setSelectedIndex(1);
	}

	@Override
	public void CompareDVMRunTasks(DVMRunTask etalonTest, DVMRunTask currentTest) {
		// Both sides must be loaded before the pass starts, etalon into the master and current
		// into the slave. The pass is started from the master, which was built with the slave as
		// its partner. No tab is selected here, unlike in CompareSapforPackages.
		dvmTestingRunMaster.ApplyObject(etalonTest);
		dvmTestingRunSlave.ApplyObject(currentTest);
		dvmTestingRunMaster.DoComparePass(true);
	}

	@Override
	public void CompareSapforPackages(SapforPackage masterPackage, SapforPackage slavePackage) {
		sapforPackageTreeMaster.ApplyObject(masterPackage);
		sapforPackageTreeSlave.ApplyObject(slavePackage);
		// Same order as the DVM case: load the master, load the slave, then start the pass from
		// the master; tab 3 is shown afterwards.
		sapforPackageTreeMaster.DoComparePass();
		testingTabs.setSelectedIndex(3);
	}

	@Override
	public void CollapseCredentials() {
		// Stores the expanded divider position under the key SC71 before it is overwritten with
		// 30, so the value is kept. This requires an entry keyed SC71 in splitters.
		Global.mainModule.getDb().splitters.get("SC71").position = SC71.getDividerLocation();
		UI.Clear(credentialsPanel);
		// The credentials menu bar is put into credentialsPanel in place of SC18, which
		// ExpandCredentials adds back.
		credentialsPanel.add(Global.mainModule.getUI().getCredentialsMenuBar());
		// A 30-pixel top strip leaves room for the menu bar, and a zero-size divider leaves the
		// user nothing to grab, so SC71 cannot be dragged open.
		SC71.setDividerLocation(30);
		SC71.setDividerSize(0);
		// The children of an already displayed panel were swapped, so layout and painting are
		// requested again to show the new content.
		credentialsPanel.revalidate();
		credentialsPanel.repaint();
	}

	@Override
	public void ExpandCredentials() {
		UI.Clear(credentialsPanel);
		// Puts SC18 back and reopens the top area at a fixed 200 pixels with the usual 3-pixel
		// divider.
		credentialsPanel.add(SC18);
		SC71.setDividerLocation(200);
		SC71.setDividerSize(3);
		credentialsPanel.revalidate();
		credentialsPanel.repaint();
	}
	/**
	 * Root panel, with the testing menu bar in NORTH and testingTabs in CENTER.
	 */
	private JPanel content;
	/**
	 * Tab indices follow the order of addTab calls in $$$setupUI$$$: 0 DVM packages, 1 DVM task
	 * comparison, 2 SAPFOR packages, 3 SAPFOR comparison. setTitleAt and setSelectedIndex use
	 * these numbers directly, so reordering the tabs breaks them.
	 */
	private JTabbedPane testingTabs;
	private JPanel dvmPackagesTab;
	private JPanel dvmComparisonTab;
	private JPanel sapforPackagesTab;
	private JPanel sapforComparisonTab;
	private JPanel dvmRunTasksPanel;
	private JToolBar testsResultsTools;
	private JButton bChangeKernels;
	private JTextField filterName;
	private JPanel configurationsPanel;
	private JPanel dvmPackagesPanel;
	private JButton bCompilationFilter;
	private JPanel packageVersionsPanel;
	private JPanel sapforConfigurationsPanel;
	private JLabel sapforConfigurationsLabel;
	private JLabel sapforConfigurationsCommandsLabel;
	private JPanel sapforScenariosPanel;
	private JPanel serverSapforsPanel;
	private JPanel sapforPackagesPanel;
	private JPanel compilersPanel;
	private JPanel machinesPanel;
	private JPanel usersPanel;
	/**
	 * Top part of SC71 on tab 0. It holds either SC18 with the machine, user and compiler tables,
	 * or only the credentials menu bar when collapsed.
	 */
	private JPanel credentialsPanel;
	private JPanel sapforSettingsPanel;
	private JPanel sapforSettingsCommandsPanel;
	private JPanel dvmSettingsPanel;
	/**
	 * The split panes are public, unlike the other components. SC50, SC65 and SC66 receive
	 * comparison form content in the constructor.
	 */
	public JSplitPane SC50;
	public JSplitPane SC65;
	public JSplitPane SC66;
	public JSplitPane SC64;
	public JSplitPane SC70;
	public JSplitPane SC63;
	public JSplitPane SC71;
	public JSplitPane SC72;
	public JSplitPane SC74;
	/**
	 * SC18 is swapped in and out of credentialsPanel by ExpandCredentials and CollapseCredentials.
	 */
	public JSplitPane SC18;
	public JSplitPane SC19;
	public JSplitPane SC80;
	public JSplitPane SC83;
	public JSplitPane SC85;
	private JPanel testsRunTasksBackground;
	private JCheckBox filterFinished;
	private JButton bTest;
	private JButton bDownloadTestProject;
	/**
	 * Shared by both divider listeners so that a divider move copied by one listener is not copied
	 * back by the other.
	 */
	private boolean events_on = true;
	// Keeps the divider of SC66 in step with SC65
	private final PropertyChangeListener sc65Listener = new PropertyChangeListener()
	{
		@Override
		public void propertyChange(final PropertyChangeEvent evt)
		{
			// Property change events fire synchronously inside setDividerLocation, so the event
			// SC66 raises reaches sc66Listener while events_on is false and is ignored. For
			// example, dragging SC65 to 320 sets SC66 to 320, the echo is dropped, and the flag
			// returns to true.
			if (events_on) {
				events_on = false;
				SC66.setDividerLocation(SC65.getDividerLocation());
				events_on = true;
			}
		}
	};
	// Keeps the divider of SC65 in step with SC66
	private final PropertyChangeListener sc66Listener = new PropertyChangeListener()
	{
		@Override
		public void propertyChange(final PropertyChangeEvent evt)
		{
			// Same guard as above with the roles of SC65 and SC66 swapped.
			if (events_on) {
				events_on = false;
				SC65.setDividerLocation(SC66.getDividerLocation());
				events_on = true;
			}
		}
	};


	private void createUIComponents() {
		// filterName gets a StyledTextField, although its declared type is JTextField.
		filterName = new StyledTextField();
	}

	/**
	 * Creates every component and assigns the fields. JSplitPane orientation 0 is VERTICAL_SPLIT,
	 * so in those panes the left component is the top one and the right is the bottom; panes
	 * without setOrientation keep the default horizontal split.
	 */
	private void $$$setupUI$$$()
	{
		content = new JPanel();
		content.setLayout(new BorderLayout(0, 0));
		content.setMaximumSize(new Dimension(-1, -1));
		content.setMinimumSize(new Dimension(-1, -1));
		testingTabs = new JTabbedPane();
		content.add(testingTabs, BorderLayout.CENTER);

		// ****************************************
		// * Пакеты DVM ****************************
		// ****************************************
		dvmPackagesTab = new JPanel();
		dvmPackagesTab.setLayout(new BorderLayout(0, 0));
		// Icons are loaded from the class path, with each leading slash resolving from its root.
		testingTabs.addTab("\u041f\u0430\u043a\u0435\u0442\u044b DVM", new ImageIcon(getClass().getResource("/icons/DVM.png")), dvmPackagesTab, "");
		final JPanel dvmPackagesBackground = new JPanel();
		dvmPackagesBackground.setLayout(new BorderLayout(0, 0));
		dvmPackagesTab.add(dvmPackagesBackground, BorderLayout.CENTER);
		// SC71 splits tab 0 into the credentials area on top, 150 pixels high at first, and the
		// DVM tables below.
		SC71 = new JSplitPane();
		SC71.setDividerLocation(150);
		SC71.setDividerSize(3);
		SC71.setOrientation(0);
		dvmPackagesBackground.add(SC71, BorderLayout.CENTER);
		credentialsPanel = new JPanel();
		credentialsPanel.setLayout(new BorderLayout(0, 0));
		SC71.setLeftComponent(credentialsPanel);
		// SC18 puts machines and users on the left, 400 pixels wide at first, and compilers on the
		// right.
		SC18 = new JSplitPane();
		SC18.setDividerLocation(400);
		SC18.setDividerSize(3);
		credentialsPanel.add(SC18, BorderLayout.CENTER);
		final JPanel compilersOuter = new JPanel();
		compilersOuter.setLayout(new BorderLayout(0, 0));
		compilersOuter.setMaximumSize(new Dimension(-1, -1));
		// Dragging SC18's divider cannot shrink the compilers side below 450 pixels, since
		// JSplitPane honours minimum sizes.
		compilersOuter.setMinimumSize(new Dimension(450, -1));
		compilersOuter.setPreferredSize(new Dimension(-1, -1));
		SC18.setRightComponent(compilersOuter);
		final JPanel compilersInner = new JPanel();
		compilersInner.setLayout(new BorderLayout(0, 0));
		compilersInner.setMinimumSize(new Dimension(250, 200));
		compilersOuter.add(compilersInner, BorderLayout.CENTER);
		compilersPanel = new JPanel();
		compilersPanel.setLayout(new BorderLayout(0, 0));
		compilersInner.add(compilersPanel, BorderLayout.CENTER);
		final JPanel machinesUsersBackground = new JPanel();
		machinesUsersBackground.setLayout(new BorderLayout(0, 0));
		machinesUsersBackground.setMinimumSize(new Dimension(450, 100));
		SC18.setLeftComponent(machinesUsersBackground);
		// SC19 divides the left side of SC18 between machines, left of 197 pixels, and users on
		// the right.
		SC19 = new JSplitPane();
		SC19.setDividerLocation(197);
		SC19.setDividerSize(3);
		SC19.setMaximumSize(new Dimension(-1, -1));
		SC19.setMinimumSize(new Dimension(300, 100));
		SC19.setPreferredSize(new Dimension(-1, -1));
		machinesUsersBackground.add(SC19, BorderLayout.CENTER);
		final JPanel machinesBackground = new JPanel();
		machinesBackground.setLayout(new BorderLayout(0, 0));
		machinesBackground.setMaximumSize(new Dimension(-1, -1));
		machinesBackground.setMinimumSize(new Dimension(200, 0));
		machinesBackground.setPreferredSize(new Dimension(-1, -1));
		SC19.setLeftComponent(machinesBackground);
		machinesPanel = new JPanel();
		machinesPanel.setLayout(new BorderLayout(0, 0));
		machinesBackground.add(machinesPanel, BorderLayout.CENTER);
		final JPanel usersBackground = new JPanel();
		usersBackground.setLayout(new BorderLayout(0, 0));
		usersBackground.setMaximumSize(new Dimension(-1, -1));
		usersBackground.setMinimumSize(new Dimension(250, -1));
		usersBackground.setPreferredSize(new Dimension(-1, -1));
		SC19.setRightComponent(usersBackground);
		usersPanel = new JPanel();
		usersPanel.setLayout(new BorderLayout(0, 0));
		usersBackground.add(usersPanel, BorderLayout.CENTER);
		final JPanel dvmTablesBackground = new JPanel();
		dvmTablesBackground.setLayout(new BorderLayout(0, 0));
		SC71.setRightComponent(dvmTablesBackground);
		// SC72 stacks DVM settings above SC85, and SC85 stacks configurations above packages.
		SC72 = new JSplitPane();
		SC72.setDividerLocation(200);
		SC72.setDividerSize(3);
		SC72.setOrientation(0);
		dvmTablesBackground.add(SC72, BorderLayout.CENTER);
		final JPanel dvmSettingsBackground = new JPanel();
		dvmSettingsBackground.setLayout(new BorderLayout(0, 0));
		SC72.setLeftComponent(dvmSettingsBackground);
		dvmSettingsPanel = new JPanel();
		dvmSettingsPanel.setLayout(new BorderLayout(0, 0));
		dvmSettingsBackground.add(dvmSettingsPanel, BorderLayout.CENTER);
		final JPanel configurationsPackagesBackground = new JPanel();
		configurationsPackagesBackground.setLayout(new BorderLayout(0, 0));
		SC72.setRightComponent(configurationsPackagesBackground);
		SC85 = new JSplitPane();
		SC85.setDividerLocation(120);
		SC85.setDividerSize(3);
		SC85.setOrientation(0);
		configurationsPackagesBackground.add(SC85, BorderLayout.CENTER);
		final JPanel configurationsBackground = new JPanel();
		configurationsBackground.setLayout(new BorderLayout(0, 0));
		SC85.setLeftComponent(configurationsBackground);
		configurationsPanel = new JPanel();
		configurationsPanel.setLayout(new BorderLayout(0, 0));
		configurationsBackground.add(configurationsPanel, BorderLayout.CENTER);
		final JPanel dvmPackagesListBackground = new JPanel();
		dvmPackagesListBackground.setLayout(new BorderLayout(0, 0));
		SC85.setRightComponent(dvmPackagesListBackground);
		dvmPackagesPanel = new JPanel();
		dvmPackagesPanel.setLayout(new BorderLayout(0, 0));
		dvmPackagesListBackground.add(dvmPackagesPanel, BorderLayout.CENTER);

		// ****************************************
		// * Сравнение задач DVM *******************
		// ****************************************
		dvmComparisonTab = new JPanel();
		dvmComparisonTab.setLayout(new BorderLayout(0, 0));
		testingTabs.addTab("\u0421\u0440\u0430\u0432\u043d\u0435\u043d\u0438\u0435 \u0437\u0430\u0434\u0430\u0447 DVM", new ImageIcon(getClass().getResource("/icons/Comparsion.png")), dvmComparisonTab, "\u0421\u0440\u0430\u0432\u043d\u0435\u043d\u0438\u0435 \u043f\u0430\u043a\u0435\u0442\u043e\u0432 \u0442\u0435\u0441\u0442\u0438\u0440\u043e\u0432\u0430\u043d\u0438\u044f DVM");
		final JPanel dvmComparisonBackground = new JPanel();
		dvmComparisonBackground.setLayout(new BorderLayout(0, 0));
		dvmComparisonTab.add(dvmComparisonBackground, BorderLayout.CENTER);
		// SC74 puts the run-task table on top and SC50 below. The two halves of SC50 are filled
		// with the master and slave forms in the constructor.
		SC74 = new JSplitPane();
		SC74.setDividerLocation(300);
		SC74.setDividerSize(3);
		SC74.setOrientation(0);
		dvmComparisonBackground.add(SC74, BorderLayout.CENTER);
		final JPanel dvmRunTasksBackground = new JPanel();
		dvmRunTasksBackground.setLayout(new BorderLayout(0, 0));
		SC74.setLeftComponent(dvmRunTasksBackground);
		dvmRunTasksPanel = new JPanel();
		dvmRunTasksPanel.setLayout(new BorderLayout(0, 0));
		dvmRunTasksPanel.setMinimumSize(new Dimension(0, 150));
		dvmRunTasksBackground.add(dvmRunTasksPanel, BorderLayout.CENTER);
		final JPanel dvmRunTasksComparisonBackground = new JPanel();
		dvmRunTasksComparisonBackground.setLayout(new BorderLayout(0, 0));
		SC74.setRightComponent(dvmRunTasksComparisonBackground);
		SC50 = new JSplitPane();
		SC50.setDividerLocation(500);
		SC50.setDividerSize(3);
		dvmRunTasksComparisonBackground.add(SC50, BorderLayout.CENTER);

		// ****************************************
		// * Пакеты SAPFOR *************************
		// ****************************************
		sapforPackagesTab = new JPanel();
		sapforPackagesTab.setLayout(new BorderLayout(0, 0));
		testingTabs.addTab("\u041f\u0430\u043a\u0435\u0442\u044b SAPFOR", new ImageIcon(getClass().getResource("/icons/Arrays/SpfPrivate.png")), sapforPackagesTab, "");
		final JPanel sapforPackagesBackground = new JPanel();
		sapforPackagesBackground.setLayout(new BorderLayout(0, 0));
		sapforPackagesTab.add(sapforPackagesBackground, BorderLayout.CENTER);
		// SC70 has SC63 on top, with server SAPFORs beside SC83 (settings beside commands), and
		// SC80 below, with configurations above packages.
		SC70 = new JSplitPane();
		SC70.setDividerLocation(200);
		SC70.setDividerSize(3);
		SC70.setOrientation(0);
		sapforPackagesBackground.add(SC70, BorderLayout.CENTER);
		final JPanel sapforsSettingsBackground = new JPanel();
		sapforsSettingsBackground.setLayout(new BorderLayout(0, 0));
		SC70.setLeftComponent(sapforsSettingsBackground);
		SC63 = new JSplitPane();
		SC63.setDividerLocation(200);
		SC63.setDividerSize(3);
		sapforsSettingsBackground.add(SC63, BorderLayout.CENTER);
		final JPanel serverSapforsBackground = new JPanel();
		serverSapforsBackground.setLayout(new BorderLayout(0, 0));
		SC63.setLeftComponent(serverSapforsBackground);
		serverSapforsPanel = new JPanel();
		serverSapforsPanel.setLayout(new BorderLayout(0, 0));
		serverSapforsBackground.add(serverSapforsPanel, BorderLayout.CENTER);
		final JPanel sapforSettingsBackground = new JPanel();
		sapforSettingsBackground.setLayout(new BorderLayout(0, 0));
		SC63.setRightComponent(sapforSettingsBackground);
		SC83 = new JSplitPane();
		SC83.setDividerLocation(300);
		SC83.setDividerSize(3);
		sapforSettingsBackground.add(SC83, BorderLayout.CENTER);
		final JPanel sapforSettingsListBackground = new JPanel();
		sapforSettingsListBackground.setLayout(new BorderLayout(0, 0));
		SC83.setLeftComponent(sapforSettingsListBackground);
		sapforSettingsPanel = new JPanel();
		sapforSettingsPanel.setLayout(new BorderLayout(0, 0));
		sapforSettingsListBackground.add(sapforSettingsPanel, BorderLayout.CENTER);
		final JPanel sapforSettingsCommandsBackground = new JPanel();
		sapforSettingsCommandsBackground.setLayout(new BorderLayout(0, 0));
		SC83.setRightComponent(sapforSettingsCommandsBackground);
		sapforSettingsCommandsPanel = new JPanel();
		sapforSettingsCommandsPanel.setLayout(new BorderLayout(0, 0));
		sapforSettingsCommandsBackground.add(sapforSettingsCommandsPanel, BorderLayout.CENTER);
		final JPanel sapforConfigurationsPackagesBackground = new JPanel();
		sapforConfigurationsPackagesBackground.setLayout(new BorderLayout(0, 0));
		SC70.setRightComponent(sapforConfigurationsPackagesBackground);
		SC80 = new JSplitPane();
		SC80.setDividerLocation(150);
		SC80.setDividerSize(3);
		SC80.setOrientation(0);
		sapforConfigurationsPackagesBackground.add(SC80, BorderLayout.CENTER);
		final JPanel sapforConfigurationsBackground = new JPanel();
		sapforConfigurationsBackground.setLayout(new BorderLayout(0, 0));
		SC80.setLeftComponent(sapforConfigurationsBackground);
		sapforConfigurationsPanel = new JPanel();
		sapforConfigurationsPanel.setLayout(new BorderLayout(0, 0));
		sapforConfigurationsBackground.add(sapforConfigurationsPanel, BorderLayout.CENTER);
		final JPanel sapforPackagesListBackground = new JPanel();
		sapforPackagesListBackground.setLayout(new BorderLayout(0, 0));
		SC80.setRightComponent(sapforPackagesListBackground);
		sapforPackagesPanel = new JPanel();
		sapforPackagesPanel.setLayout(new BorderLayout(0, 0));
		sapforPackagesListBackground.add(sapforPackagesPanel, BorderLayout.CENTER);

		// ****************************************
		// * Сравнение пакетов SAPFOR **************
		// ****************************************
		sapforComparisonTab = new JPanel();
		sapforComparisonTab.setLayout(new BorderLayout(0, 0));
		testingTabs.addTab("\u0421\u0440\u0430\u0432\u043d\u0435\u043d\u0438\u0435 \u043f\u0430\u043a\u0435\u0442\u043e\u0432 SAPFOR", new ImageIcon(getClass().getResource("/icons/Comparsion.png")), sapforComparisonTab, "\u0421\u0440\u0430\u0432\u043d\u0435\u043d\u0438\u0435 \u043f\u0430\u043a\u0435\u0442\u043e\u0432 \u0442\u0435\u0441\u0442\u0438\u0440\u043e\u0432\u0430\u043d\u0438\u044f SAPFOR");
		final JPanel sapforComparisonBackground = new JPanel();
		sapforComparisonBackground.setLayout(new BorderLayout(0, 0));
		sapforComparisonTab.add(sapforComparisonBackground, BorderLayout.CENTER);
		SC64 = new JSplitPane();
		// SC64 holds the master column on the left and the slave column on the right. The top
		// halves of SC65 and SC66 stay empty here and get the package trees in the constructor.
		SC64.setDividerLocation(500);
		SC64.setDividerSize(3);
		sapforComparisonBackground.add(SC64, BorderLayout.CENTER);
		SC65 = new JSplitPane();
		SC65.setDividerLocation(250);
		SC65.setDividerSize(3);
		SC65.setOrientation(0);
		SC64.setLeftComponent(SC65);
		final JPanel masterVersionBackground = new JPanel();
		masterVersionBackground.setLayout(new BorderLayout(0, 0));
		// Placeholder, replaced by the content of sapforVersionMaster in the constructor.
		SC65.setRightComponent(masterVersionBackground);
		SC66 = new JSplitPane();
		SC66.setDividerLocation(250);
		SC66.setDividerSize(3);
		SC66.setOrientation(0);
		SC64.setRightComponent(SC66);
		final JPanel slaveVersionBackground = new JPanel();
		slaveVersionBackground.setLayout(new BorderLayout(0, 0));
		// Placeholder, replaced by the content of sapforVersionSlave in the constructor.
		SC66.setRightComponent(slaveVersionBackground);
	}

	/**
	 * Returns the same root panel as getContent.
	 */
	public JComponent $$$getRootComponent$$$() {
		return content;
	}
}
