/*
 * Declares a visualizer form whose only extra operation is a full refresh of the statistics view.
 */
package zalleRex.Visual.Interface;

import Common.Visual.VisualizerForm;

public interface StatisticsWindow extends VisualizerForm {
	//----------------------------------------------------------------------
	public abstract void ShowAll();
	//----------------------------------------------------------------------	
}
