package zalleRex.Visual.Editor;

//Snapshot of the editor's caret: the text of the line the caret is on
public class CaretInfo {
	//======================================================================================
	public String current_line = "";
	//======================================================================================
}
