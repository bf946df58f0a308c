/*
 * Keeps the combo text dialog as it is, except that after the base Init has filled the combo, the
 * combo is made editable so a name that is not in the list can be typed.
 */
package zalleRex.Visual.Windows;

import Common.Visual.Windows.Dialog.Text.ComboTextDialog;

/**
 * Chooses the name of the combined file among the project's ordered files, or takes a typed
 * new name.
 */
public class CombineFilesDialog extends ComboTextDialog {
	//======================================================================================
	public CombineFilesDialog() {
		super();
	}
	//----------------------------------------------------------------------
	@Override
	public void Init(Object... params) {
		super.Init(params);
		// Must come after super.Init, so that editability is set once the base has prepared the
		// combo.
		fields.setEditable(true);
	}
	//======================================================================================
}
