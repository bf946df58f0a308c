/*
 * Builds the feedback page's Swing tree in $$$setupUI$$$, restores the divider positions, then
 * hands three empty panels to the bug report database's tables (reports, subscribers, subscriber
 * workspaces), which draw their own views into them. ShowAll redraws those three tables and then
 * refreshes the account line and the current report's texts. ShowCurrentBugReport reads the
 * current row from the report table's view, so it only has something to show after that view
 * exists. The text typed into the two addition areas is read and emptied by callers through the
 * matching get and Clear methods.
 */
package zalleRex.Visual.Windows;

import Common.Passes.Pass;
import Common.Visual.FormWithSplitters;
import Common.Visual.Menus.VisualiserMenuBar;

import zalleRex.Global;
import zalleRex.GlobalData.Account.Account;
import zalleRex.Passes.PassCode;
import zalleRex.Repository.BugReport.BugReport;
import zalleRex.Repository.BugReportsDatabase;
import zalleRex.Visual.Editor.BaseEditor;
import zalleRex.Visual.Editor.Viewer;
import zalleRex.Visual.Interface.CallbackWindow;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;

/**
 * Feedback page of the main window. Left: the bug reports and, below them, their recipients and
 * the registered workspaces. Right: the current report's description and comment, each with an
 * area for text to append. On top: the account the reports are written from.
 */
public class CallbackForm implements CallbackWindow, FormWithSplitters {
	//======================================================================================
	public JSplitPane SC101;
	/**
	 * Left side: reports above the recipient tabs, with a default divider at 400. SC101 above it
	 * is the outer horizontal split that holds this pane on the left and SC103 on the right.
	 */
	public JSplitPane SC102;
	/**
	 * Right side: the description block above the comment block, with a default divider at 300.
	 */
	public JSplitPane SC103;
	/**
	 * Inside the description block: the report's text above the addition area. createTextBlock
	 * gives it its orientation and children.
	 */
	public JSplitPane SC104;
	/**
	 * Inside the comment block: the same layout as SC104, for the comment text and its addition.
	 */
	public JSplitPane SC105;
	private JPanel content;
	private JPanel bugReportsPanel;
	private JPanel subscribersPanel;
	private JPanel workspacesPanel;
	private JTabbedPane recipientsTabs;
	private JLabel lAccount;
	private Viewer descriptionText;
	private BaseEditor descriptionAddition;
	private Viewer commentText;
	private BaseEditor commentAddition;
	//----------------------------------------------------------------------
	public CallbackForm() {
		// Must run first, because it creates every panel and split pane. Without it, the mountUI
		// calls below would be handed null panels.
		$$$setupUI$$$();
		// Runs after the split panes exist with their default divider locations.
		LoadSplitters();
		// Until these calls the three panels are empty. Each table draws its own view into the
		// panel it is given.
		getDb().bugReports.mountUI(bugReportsPanel);
		getDb().subscribers.mountUI(subscribersPanel);
		getDb().subscriberWorkspaces.mountUI(workspacesPanel);
	}
	//----------------------------------------------------------------------
	private static BugReportsDatabase getDb() {
		// The database is looked up through the global components server on every call rather than
		// kept in a field.
		return Global.componentsServer.db;
	}
	//----------------------------------------------------------------------
	public JPanel getContent() {
		return content;
	}
	//----------------------------------------------------------------------
	@Override
	public void ShowAll() {
		// The tables are redrawn before ShowCurrentBugReport, which reads the current row from the
		// report table's view.
		getDb().bugReports.ShowUI();
		getDb().subscribers.ShowUI();
		getDb().subscriberWorkspaces.ShowUI();
		ShowAccount();
		ShowCurrentBugReport();
	}
	//----------------------------------------------------------------------
	@Override
	public void ShowAccount() {
		// The label takes the form "Учётная запись: name (email), role description". Without an
		// account it falls back to the same question-mark text that setup puts there.
		if (Global.mainModule.HasAccount()) {
			Account account = Global.mainModule.getAccount();
			lAccount.setText("Учётная запись: " + account.name + " (" + account.email + "), " + account.role.getDescription());
		}
		else lAccount.setText("Учётная запись: ?");
	}
	//----------------------------------------------------------------------
	/**
	 * Shows the description and comment of the current report, or clears both when none is
	 * current. The addition areas keep what the user typed.
	 */
	@Override
	public void ShowCurrentBugReport() {
		// The report table's view may not exist yet. In that case report is null and both viewers
		// are cleared.
		BugReport report = (getDb().bugReports.getUI() != null) ? getDb().bugReports.getUI().getCurrent() : null;
		descriptionText.setText((report == null) ? "" : report.description);
		// setText can leave the caret at the end of the new text. Moving it to 0 shows the text
		// from its start.
		descriptionText.setCaretPosition(0);
		commentText.setText((report == null) ? "" : report.comment);
		commentText.setCaretPosition(0);
	}
	//----------------------------------------------------------------------
	@Override
	public void FocusRecipients() {
		// Index 0 is the subscribers tab, "Адресаты", because setup adds it first.
		recipientsTabs.setSelectedIndex(0);
	}
	//----------------------------------------------------------------------
	@Override
	public String getBugReportDescriptionAdditionText() {
		// Returns the area's text as typed, possibly empty. Nothing is trimmed or checked here.
		return descriptionAddition.getText();
	}
	//----------------------------------------------------------------------
	@Override
	public void ClearBugReportDescriptionAdditionText() {
		// Callers empty the area once they have used the addition, so the same text is not added
		// twice.
		descriptionAddition.setText("");
	}
	//----------------------------------------------------------------------
	@Override
	public String getBugReportCommentAdditionText() {
		return commentAddition.getText();
	}
	//----------------------------------------------------------------------
	@Override
	public void ClearBugReportCommentAdditionText() {
		commentAddition.setText("");
	}
	//----------------------------------------------------------------------
	/**
	 * A text block: title bar with the append pass, the report's text above and the area for
	 * the addition below, split by the given pane.
	 */
	private static JPanel createTextBlock(String title, PassCode appendPass, JSplitPane split, Viewer text, BaseEditor addition) {
		JPanel block = new JPanel(new BorderLayout(0, 0));
		VisualiserMenuBar bar = new VisualiserMenuBar();
		bar.addLabel(title);
		// The pass is looked up by its code. If getPass returns null, the title bar shows only the
		// title.
		Pass pass = Global.mainModule.getPass(appendPass);
		if (pass != null) bar.add(pass.createButton());
		block.add(bar, BorderLayout.NORTH);
		// The pane comes in empty from setup and is set up here: vertical, with a 3-pixel divider
		// and the report text given 200 pixels by default.
		split.setOrientation(JSplitPane.VERTICAL_SPLIT);
		split.setDividerSize(3);
		split.setDividerLocation(200);
		// In a vertical split the left component is the top one, so the report text sits above the
		// addition area.
		split.setLeftComponent(new JScrollPane(text));
		split.setRightComponent(new JScrollPane(addition));
		block.add(split, BorderLayout.CENTER);
		return block;
	}
	//----------------------------------------------------------------------
	private void $$$setupUI$$$() {
		content = new JPanel(new BorderLayout(0, 0));
		VisualiserMenuBar accountBar = new VisualiserMenuBar();
		// addLabel returns the label it adds; keeping it as lAccount lets ShowAccount rewrite it
		// later.
		lAccount = accountBar.addLabel("Учётная запись: ?", "/icons/Registry.png");
		accountBar.addPasses(PassCode.CheckAccount, PassCode.EditAccount);
		content.add(accountBar, BorderLayout.NORTH);
		// Left side: reports above, recipients and workspaces below.
		bugReportsPanel = new JPanel(new BorderLayout(0, 0));
		// Keeps the report table at least 300 by 150 pixels when the dividers are dragged.
		bugReportsPanel.setMinimumSize(new Dimension(300, 150));
		subscribersPanel = new JPanel(new BorderLayout(0, 0));
		workspacesPanel = new JPanel(new BorderLayout(0, 0));
		recipientsTabs = new JTabbedPane();
		// The tab order matters: FocusRecipients selects index 0, which is this tab.
		recipientsTabs.addTab("Адресаты", subscribersPanel);
		recipientsTabs.addTab("Рабочие пространства", workspacesPanel);
		SC102 = new JSplitPane(JSplitPane.VERTICAL_SPLIT, bugReportsPanel, recipientsTabs);
		SC102.setDividerSize(3);
		SC102.setDividerLocation(400);
		// Right side: description above, comment below.
		descriptionText = new Viewer();
		descriptionAddition = new BaseEditor();
		// Wraps long lines at word boundaries, so the text typed in needs no horizontal scrolling.
		descriptionAddition.setLineWrap(true);
		descriptionAddition.setWrapStyleWord(true);
		commentText = new Viewer();
		commentAddition = new BaseEditor();
		commentAddition.setLineWrap(true);
		commentAddition.setWrapStyleWord(true);
		// Both panes are created empty here; createTextBlock fills and orients them.
		SC104 = new JSplitPane();
		SC105 = new JSplitPane();
		SC103 = new JSplitPane(JSplitPane.VERTICAL_SPLIT,
				createTextBlock("Описание", PassCode.AppendBugReportDescription, SC104, descriptionText, descriptionAddition),
				createTextBlock("Комментарий", PassCode.AppendBugReportComment, SC105, commentText, commentAddition));
		SC103.setDividerSize(3);
		SC103.setDividerLocation(300);
		// The left side gets 700 pixels by default; the report texts take the rest.
		SC101 = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, SC102, SC103);
		SC101.setDividerSize(3);
		SC101.setDividerLocation(700);
		content.add(SC101, BorderLayout.CENTER);
	}
	//======================================================================================
}
