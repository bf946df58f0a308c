/*
 * Declares a visualizer form with splitters that switches between showing arrays and showing none.
 */
package zalleRex.Visual.Interface;

import Common.Visual.FormWithSplitters;
import Common.Visual.VisualizerForm;

public interface ArraysWindow extends VisualizerForm, FormWithSplitters {
	public void ShowArrays();
	public void ShowNoArrays();
}
