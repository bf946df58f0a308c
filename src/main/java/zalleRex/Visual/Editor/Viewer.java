/*
 * Read-only text display built on BaseEditor: the constructor turns on line wrapping at word
 * boundaries and turns off editing.
 */
package zalleRex.Visual.Editor;

//Simple multi-line text viewer
public class Viewer extends BaseEditor {
	//======================================================================================
	public Viewer() {		
		setLineWrap(true);
		setWrapStyleWord(true);
		setEditable(false);
	}
	//======================================================================================
}
