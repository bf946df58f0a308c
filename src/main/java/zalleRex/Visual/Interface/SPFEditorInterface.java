package zalleRex.Visual.Interface;

//Interface for SPF code editor
public interface SPFEditorInterface 
{
	/**
	 * Clearing comes in three scopes: everything, loops only, or the GCOV highlights only.
	 */
	public abstract void ClearHighlights();
	public abstract void ClearLoopsHighLights();
	public abstract void ClearGCOVHighlights();
	public abstract void HighlightLoops();
	public abstract void HighlightGCOV();
	public abstract void gotoLine(int line);
	public abstract int getCurrentLine();
	public abstract int getCaretPosition();
	public abstract String getText();
}
