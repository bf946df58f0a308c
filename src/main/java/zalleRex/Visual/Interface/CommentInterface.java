/*
 * Declares a visualizer form with splitters into which callers plug two scroll panes, one for the
 * editor and one for additional content.
 */
package zalleRex.Visual.Interface;

import Common.Visual.FormWithSplitters;
import Common.Visual.VisualizerForm;

import javax.swing.JScrollPane;

public interface CommentInterface extends VisualizerForm, FormWithSplitters 
{
	//----------------------------------------------------------------------
	public abstract void setEditorScroll(JScrollPane scroll);
	public abstract void setAdditionScroll(JScrollPane scroll);
}
