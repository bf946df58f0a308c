/*
 * A dialog over a single text field. Init resets Result and puts in the starting text;
 * validateFields passes the text and the dialog's Log to the shared file name check; ProcessResult
 * copies the text into Result.
 */
package zalleRex.Visual.Windows;

import Common.Visual.Windows.Dialog.Dialog;
import Common.Visual.Windows.Dialog.DialogTextField;

import zalleRex.Utils;

/**
 * Asks for the name of a new file, folder or project. ShowDialog(title) starts with an empty
 * name, ShowDialog(title, text) with the given one; Result is the accepted name, null otherwise.
 */
public class FileNameForm extends Dialog<String, DialogTextField> {
	//======================================================================================
	public FileNameForm() {
		super(DialogTextField.class);
	}
	//----------------------------------------------------------------------
	@Override
	public void Init(Object... params) {
		// Reset on every opening, so a reused dialog that is closed without accepting leaves null
		// and not the previous name.
		Result = null;
		// The first parameter becomes the starting text through toString.
		fields.setText((params.length > 0) ? params[0].toString() : "");
	}
	//----------------------------------------------------------------------
	@Override
	public boolean NeedsScroll() {
		return false;
	}
	//----------------------------------------------------------------------
	@Override
	public int getDefaultHeight() {
		return 120;
	}
	//----------------------------------------------------------------------
	@Override
	public void validateFields() {
		// Any problems found with the name are written into the dialog's Log.
		Utils.validateFileShortNewName(fields.getText(), Log);
	}
	//----------------------------------------------------------------------
	@Override
	public void ProcessResult() {
		// The name is taken exactly as typed, without trimming.
		Result = fields.getText();
	}
	//======================================================================================
}
