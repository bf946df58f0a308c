/*
 * Declares a debug window that hands out its content panel and switches its views of compilation
 * and run tasks, including dropping their comparisons.
 */
package zalleRex.Visual.Interface;

import javax.swing.JPanel;

public interface DebugWindow 
{
	public JPanel getContent();
	public abstract void ShowAll();
	public abstract void DropRunTasksComparison();
	public abstract void DropCompilationTasksComparison();
	public abstract void ShowLastCompilationTask();
	public abstract void ShowCurrentRunTask();
	public abstract void ShowLastRunTask();
	public abstract void ShowNoCurrentRunTask();
}
