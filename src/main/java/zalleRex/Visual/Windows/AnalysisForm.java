package zalleRex.Visual.Windows;

import Common.Visual.UI;

import zalleRex.Visual.Interface.AnalysisWindow;

import java.awt.BorderLayout;

import javax.swing.JPanel;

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
		throw new UnsupportedOperationException();
	}
	//----------------------------------------------------------------------
	@Override
	public void ShowNoAll() {
		UI.Clear(resultsPanel);
	}
	//======================================================================================
}
