/*
 * Declares a tests window that hands out its content panel and refreshes everything.
 */
package zalleRex.Visual.Interface;

import javax.swing.JPanel;

public interface TestsWindow 
{
	public abstract JPanel getContent();
	public abstract void ShowAll();
}
