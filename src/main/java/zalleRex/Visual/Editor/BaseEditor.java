/*
 * Sets up an RSyntaxTextArea for the application's text views and adds line navigation. The
 * constructor fixes the style, font and popup menu once. gotoLine_ moves the caret through the
 * area's line offsets and then scrolls the view.
 */
package zalleRex.Visual.Editor;

import Common.Utils.Utils_;
import Common.Visual.Menus.TextEditorMenu;

import java.awt.Font;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;

import org.fife.ui.rsyntaxtextarea.RSyntaxTextArea;
import org.fife.ui.rsyntaxtextarea.SyntaxConstants;

//Base text area of the application: monospaced font, plain text and the text editing popup menu
public class BaseEditor extends RSyntaxTextArea {
	//======================================================================================
	public BaseEditor() {
		setSyntaxEditingStyle(SyntaxConstants.SYNTAX_STYLE_NONE);
		setFont(new Font(Font.MONOSPACED, Font.PLAIN, 15));
		setCodeFoldingEnabled(false);
		// Folding and current-line highlighting are off, so the area shows only the text.
		setHighlightCurrentLine(false);
		setPopupMenu(new TextEditorMenu(this));
	}
	//----------------------------------------------------------------------
	/**
	 * Moves the caret to the start of the given zero-based line and scrolls it into view. A line
	 * outside the text is logged and leaves the caret where it was.
	 */
	public void gotoLine_(int line) {
		try {
			int offset = getLineStartOffset(line);
			setCaretPosition(offset);
			// Can be null before the area is laid out. Then the caret moves but the view does not
			// scroll.
			Rectangle2D r2 = modelToView2D(offset);
			if (r2 != null) {
				// Starts from the rectangle of the line's first position; only its height is
				// widened below.
				Rectangle r = r2.getBounds();
				// Asks for a whole screen below the line, so the line lands near the top.
				r.height = (getVisibleRect().height > 0) ? getVisibleRect().height : r.height;
				scrollRectToVisible(r);
			}
		}
		catch (Exception ex) {
			Utils_.MainLog.PrintException(ex);
		}
	}
	//======================================================================================
}
