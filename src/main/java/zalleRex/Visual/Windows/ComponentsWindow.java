/*
 * A dialog whose fields object is ComponentsFields. Each time it initializes its fields, it asks
 * the global components table to redraw its view. The Dialog base reads its form key and its
 * default size of 800 by 400.
 */
package zalleRex.Visual.Windows;

import Common.Visual.Windows.Dialog.Dialog;

import zalleRex.Global;
import zalleRex.Repository.Component.UI.ComponentsFields;

/**
 * The components dialog opened from the main toolbar: the components table with its passes.
 */
public class ComponentsWindow extends Dialog<Object, ComponentsFields> {
	//======================================================================================
	public ComponentsWindow() {
		super(ComponentsFields.class);
	}
	//----------------------------------------------------------------------
	@Override
	public void InitFields() {
		// Redrawn on every initialization, so the table shows the components' state at the moment
		// the dialog opens.
		Global.components.ShowUI();
	}
	//----------------------------------------------------------------------
	@Override
	public boolean NeedsScroll() {
		return false;
	}
	//----------------------------------------------------------------------
	@Override
	public String getFormKey() {
		// The key by which the Dialog base identifies this form.
		return "Components";
	}
	//----------------------------------------------------------------------
	@Override
	public int getDefaultWidth() {
		return 800;
	}
	//----------------------------------------------------------------------
	@Override
	public int getDefaultHeight() {
		return 400;
	}
	//======================================================================================
}
