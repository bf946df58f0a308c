/*
 * Builds a vertical split with the declared arrays above and the saved arrays below, then restores
 * the splitter positions. ShowArrays mounts the current project's declaredArrays, and the saved
 * arrays of its database, into the two panels and shows them; ShowNoArrays clears both panels.
 * ShowArrays reads the main module's project, so it needs an open project.
 */
package zalleRex.Visual.Windows;

import Common.Visual.UI;

import zalleRex.Global;
import zalleRex.Visual.Interface.ArraysWindow;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JSplitPane;

/**
 * Arrays tab of the project window: the project's arrays found by SAPFOR above (the arrays
 * analysis fills that panel), their saved states below.
 */
public class ArraysForm implements ArraysWindow {
	//======================================================================================
	public JSplitPane SC141;
	private JPanel content;
	private JPanel arraysPanel;
	private JPanel savedArraysPanel;
	//----------------------------------------------------------------------
	public ArraysForm() {
		// The panels and split pane are built before LoadSplitters runs, so it has a splitter to
		// restore.
		$$$setupUI$$$();
		LoadSplitters();
	}
	//----------------------------------------------------------------------
	@Override
	public JPanel getContent() {
		return content;
	}
	//----------------------------------------------------------------------
	@Override
	public void ShowArrays() {
		// Each list is mounted into its panel before ShowUI draws it.
		Global.mainModule.getProject().declaredArrays.mountUI(arraysPanel);
		Global.mainModule.getProject().declaredArrays.ShowUI();
		Global.mainModule.getProject().db.savedArrays.mountUI(savedArraysPanel);
		Global.mainModule.getProject().db.savedArrays.ShowUI();
	}
	//----------------------------------------------------------------------
	@Override
	public void ShowNoArrays() {
		UI.Clear(arraysPanel);
		UI.Clear(savedArraysPanel);
	}
	//----------------------------------------------------------------------
	private void $$$setupUI$$$() {
		content = new JPanel(new BorderLayout(0, 0));
		arraysPanel = new JPanel(new BorderLayout(0, 0));
		savedArraysPanel = new JPanel(new BorderLayout(0, 0));
		SC141 = new JSplitPane(JSplitPane.VERTICAL_SPLIT, arraysPanel, savedArraysPanel);
		SC141.setDividerSize(3);
		SC141.setDividerLocation(300);
		content.add(SC141, BorderLayout.CENTER);
	}
	//======================================================================================
}
