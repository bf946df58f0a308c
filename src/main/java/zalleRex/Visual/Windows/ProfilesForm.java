/*
 * A dialog over ProfilesFields. InitFields restores the split positions of the fields and redraws
 * the project database's SAPFOR profiles table. Both the OK path and the cancel path save the
 * split positions, so they carry over to the next opening.
 */
package zalleRex.Visual.Windows;

import Common.Visual.Windows.Dialog.Dialog;

import zalleRex.Global;

/**
 * SAPFOR settings profiles: the profiles table above and the settings of the current profile
 * below.
 */
public class ProfilesForm extends Dialog<Object, ProfilesFields> {
	//======================================================================================
	public ProfilesForm() {
		super(ProfilesFields.class);
	}
	//----------------------------------------------------------------------
	@Override
	public void InitFields() {
		// The dividers are restored before the table is drawn.
		fields.LoadSplitters();
		Global.mainModule.getDb().sapforProfiles.ShowUI();
	}
	//----------------------------------------------------------------------
	@Override
	public void ProcessResult() {
		// On accept, only the split positions are saved here.
		fields.SaveSplitters();
	}
	//----------------------------------------------------------------------
	@Override
	public void onCancel() {
		// Cancel saves the split positions too, then leaves closing to the base.
		fields.SaveSplitters();
		super.onCancel();
	}
	//----------------------------------------------------------------------
	@Override
	public boolean NeedsScroll() {
		return false;
	}
	//----------------------------------------------------------------------
	@Override
	public String getFormKey() {
		return "Profiles";
	}
	//----------------------------------------------------------------------
	@Override
	public int getDefaultWidth() {
		return 600;
	}
	//----------------------------------------------------------------------
	@Override
	public int getDefaultHeight() {
		return 450;
	}
	//======================================================================================
}
