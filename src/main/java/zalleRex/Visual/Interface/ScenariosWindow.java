/*
 * Declares a scenarios window that is both a form with splitters and a visualizer form. Besides a
 * full refresh, callers can move focus to the SAPFOR task packages and switch between showing the
 * current package and showing none.
 */
package zalleRex.Visual.Interface;

import Common.Visual.FormWithSplitters;
import Common.Visual.VisualizerForm;

public interface ScenariosWindow extends FormWithSplitters, VisualizerForm 
{
	//----------------------------------------------------------------------
	public abstract void ShowAll();
	//----------------------------------------------------------------------	
	public abstract void FocusSapforTasksPackages();
	//----------------------------------------------------------------------	
	public abstract void ShowCurrentSapforTasksPackage();
	//----------------------------------------------------------------------	
	public abstract void ShowNoSapforTasksPackage();
	//----------------------------------------------------------------------
}
