/*
 * Draws the analysis tab as a text listing. ShowAll builds one line per SAPFOR analysis pass and
 * puts the lines in a fresh Viewer inside the results panel; ShowNoAll empties that panel. The
 * passes are chosen at run time by scanning every PassCode and keeping those whose registered pass
 * is a SapforAnalysis.
 */
package zalleRex.Visual.Windows;

import Common.Visual.UI;

import zalleRex.Global;
import zalleRex.Passes.PassCode;
import zalleRex.Passes.Sapfor.SapforAnalysis;
import zalleRex.Visual.Editor.Viewer;
import zalleRex.Visual.Interface.AnalysisWindow;

import java.awt.BorderLayout;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * "Анализ" tab of the project window: the results of the project's SAPFOR analyses.
 */
public class AnalysisForm implements AnalysisWindow {
	//======================================================================================
	private final JPanel content;
	private final JPanel resultsPanel;
	//----------------------------------------------------------------------
	public AnalysisForm() {
		content = new JPanel(new BorderLayout(0, 0));
		// Results go into an inner panel, so clearing them leaves the outer content panel in
		// place.
		resultsPanel = new JPanel(new BorderLayout(0, 0));
		content.add(resultsPanel, BorderLayout.CENTER);
	}
	//----------------------------------------------------------------------
	@Override
	public JPanel getContent() {
		return content;
	}
	//----------------------------------------------------------------------
	@Override
	public void ShowAll() {
		// Each SAPFOR analysis with whether it is done for the project.
		Vector<String> lines = new Vector<>();
		for (PassCode code : PassCode.values())
			if (Global.mainModule.getPass(code) instanceof SapforAnalysis)
				lines.add(code.getDescription() + ": " + (Global.mainModule.getPass(code).isDone() ? "выполнен" : "не выполнен"));
		Viewer viewer = new Viewer();
		viewer.setText(String.join("\n", lines));
		// Old results are cleared first, so repeated calls replace the text instead of stacking
		// viewers.
		UI.Clear(resultsPanel);
		resultsPanel.add(new JScrollPane(viewer), BorderLayout.CENTER);
		// revalidate lays the panel out again after its child has changed.
		resultsPanel.revalidate();
	}
	//----------------------------------------------------------------------
	@Override
	public void ShowNoAll() {
		UI.Clear(resultsPanel);
	}
	//======================================================================================
}
