/*
 * Lets the user pick the current procedure of the open project from a sorted list of names, then
 * shows it in the functions window. The names come from the project's allFunctions map, so the
 * choice is offered only once SPF_GetGraphFunctions is done.
 */
package zalleRex.Passes.All;

import Common.Passes.Pass;
import Common.Utils.Utils_;
import Common.Visual.Windows.Dialog.Text.ComboTextDialog;

import zalleRex.Current;
import zalleRex.Global;
import zalleRex.Passes.PassCode;

import java.util.Comparator;
import java.util.Vector;

public class ApplyCurrentFunction extends Pass {
	@Override
	public String getIconPath() {
		return "/Common/icons/Apply.png";
	}

	@Override
	public String getButtonText() {
		return "";
	}

	@Override
	protected boolean canStart(Object ... args) throws Exception {
		if (Global.mainModule.getPass(PassCode.SPF_GetGraphFunctions).isDone()) {
			ComboTextDialog dialog = new ComboTextDialog();
			Vector<String> names = new Vector<>(Global.mainModule.getProject().allFunctions.keySet());
			names.sort(Comparator.naturalOrder());
			if (dialog.ShowDialog("Выберите имя текущей процедуры", names)) {
				String func_name = dialog.Result;
				// The dialog result is checked against the map again. An unknown name is logged,
				// and the pass does not start.
				if (Global.mainModule.getProject().allFunctions.containsKey(func_name)) {
					Global.mainModule.set(Current.Function, Global.mainModule.getProject().allFunctions.get(func_name));
					return true;
				} else {
					Log.Writeln_("Проект не содержит процедуры с именем " + Utils_.Brackets(func_name));
				}
			}
		}

		return false;
	}

	@Override
	protected void showDone() throws Exception {
		Global.mainModule.getUI().getMainWindow().getProjectWindow().getFunctionsWindow().ShowCurrentFunction();
		// A static flag on SPF_GetGraphFunctionPositions decides whether graph positions are
		// recomputed for the new current procedure.
		if (SPF_GetGraphFunctionPositions.showByCurrentFunction) {
			Global.mainModule.getPass(PassCode.SPF_GetGraphFunctionPositions).Do();
		}
	}
}
