/*
 * Lets the user pick options of the DVM compiler passed as the first argument and returns them as
 * one space-separated string in target. canStart checks the compiler, loads its help if it is not
 * yet loaded and shows the options dialog. body joins the toString form of each selected option.
 */
package zalleRex.Passes.All;

import Common.Passes.Pass;
import Common.Visual.Windows.Dialog.Dialog;

import zalleRex.Global;
import zalleRex.GlobalData.Compiler.CompilerType;
import zalleRex.GlobalData.CompilerOption.CompilerOption;
import zalleRex.GlobalData.CompilerOption.UI.CompilerOptionsFields;
import zalleRex.Passes.PassCode;

import java.util.Vector;

import javax.swing.JPanel;

public class PickCompilerOptions extends Pass<String> {
	
	zalleRex.GlobalData.Compiler.Compiler compiler = null;

	protected boolean canStart(Object... args) throws Exception {
		if (args[0] == null) {
			Log.Writeln_("Отсутствует текущий компилятор. Выбор флагов недоступен.");
			return false;
		}
		// The argument must be a Compiler; any other type fails this cast with a
		// ClassCastException.
		compiler = (zalleRex.GlobalData.Compiler.Compiler)args[0];
		if (!compiler.type.equals(CompilerType.dvm)) {
			Log.Writeln_("Выбор опций возможен только для DVM компилятора,");
			return false;
		}
		if (!compiler.helpLoaded) {
			if (!Global.mainModule.getPass(PassCode.ShowCompilerHelp).Do(compiler, false)) {
				return false;
			}
		}
		
		Dialog<String, CompilerOptionsFields> dialog = new Dialog<String, CompilerOptionsFields>(CompilerOptionsFields.class) {
			public void InitFields() {
				compiler.options.mountUI((JPanel) fields.getContent());
				compiler.options.ShowUI();
			}
			public boolean NeedsScroll() {
				return false;
			}
			public void validateFields() {
				for (CompilerOption option:compiler.options.Data.values()){
					// Only options that take a parameter need a value; a selected flag without a
					// parameter passes.
					if (option.isSelected() && option.hasParameter() && option.parameterValue.isEmpty()) {
						Log.Writeln_("Отмеченная опция " + option.name + " предполагает непустое значение.");
					}
				}
			}
		};		
		return dialog.ShowDialog("Назначение опций компилятора");
	}
	protected void body() throws Exception {
		Vector<String> res = new Vector<String>();
		for (CompilerOption option:compiler.options.Data.values()){
			if (option.isSelected()) {
				// Each selected option contributes its toString text; with nothing selected,
				// target becomes an empty string.
				res.add(option.toString());
			}
		}
		target = String.join(" ", res);
	}
}
