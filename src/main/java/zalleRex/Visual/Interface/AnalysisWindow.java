/*
 * Contract of the analysis tab, a splitter form whose whole view ShowAll draws and ShowNoAll
 * empties.
 */
package zalleRex.Visual.Interface;

import Common.Visual.FormWithSplitters;
import Common.Visual.VisualizerForm;

/**
 * The analysis tab of the project window; ShowAll and ShowNoAll redraw or clear all its views.
 */
public interface AnalysisWindow extends VisualizerForm, FormWithSplitters {
	public abstract void ShowAll();
	public abstract void ShowNoAll();
}
