/*
 * A dialog whose fields object is the editor itself, MultilineTextFields. Init copies the given
 * text into both Result and the area, hides OK, and then lets CreateButtons decide whether OK
 * shows. ProcessResult copies the area's text into Result. A subclass that overrides CreateButtons
 * without showing OK leaves the dialog without that button.
 */
package zalleRex.Visual.Windows;

import Common.Visual.Windows.Dialog.Dialog;
import Common.Visual.Windows.Dialog.DialogFields;

import zalleRex.Visual.Editor.BaseEditor;

import java.awt.Component;

import org.fife.ui.rtextarea.RTextScrollPane;

/**
 * Multi-line text dialog: ShowDialog(title, text) puts the text into the area, OK takes it back
 * into Result.
 */
public class MultilineTextForm extends Dialog<String, MultilineTextForm.MultilineTextFields> {
	//======================================================================================
	/**
	 * The text area of the dialog; its content is the area inside a scroll pane with line numbers.
	 */
	public static class MultilineTextFields extends BaseEditor implements DialogFields {
		private final RTextScrollPane scroll;
		public MultilineTextFields() {
			// The area wraps itself in a scroll pane. getContent returns that pane, so the dialog
			// places the scroll pane with its line numbers rather than the bare area.
			scroll = new RTextScrollPane(this);
		}
		@Override
		public Component getContent() {
			return scroll;
		}
	}
	//----------------------------------------------------------------------
	public MultilineTextForm() {
		super(MultilineTextFields.class);
	}
	//----------------------------------------------------------------------
	@Override
	public void Init(Object... params) {
		// A missing or null parameter gives "". Result starts out holding the given text.
		Result = (params.length > 0 && params[0] != null) ? params[0].toString() : "";
		fields.setText(Result);
		// Puts the caret at the start so the text is shown from its top.
		fields.setCaretPosition(0);
		// The OK button shows only when CreateButtons asks for it.
		btnOK.setVisible(false);
		CreateButtons();
	}
	//----------------------------------------------------------------------
	/**
	 * The editable dialog shows OK to take the text back; subclasses may leave it out.
	 */
	public void CreateButtons() {
		btnOK.setVisible(true);
	}
	//----------------------------------------------------------------------
	@Override
	public boolean NeedsScroll() {
		return false;
	}
	//----------------------------------------------------------------------
	@Override
	public int getDefaultWidth() {
		return 800;
	}
	//----------------------------------------------------------------------
	@Override
	public int getDefaultHeight() {
		return 600;
	}
	//----------------------------------------------------------------------
	@Override
	public void ProcessResult() {
		Result = fields.getText();
	}
	//======================================================================================
}
