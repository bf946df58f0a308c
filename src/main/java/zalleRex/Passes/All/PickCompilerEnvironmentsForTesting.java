/*
 * Builds a space-separated string of name=value pairs from the DVM environment variables the user
 * selects and leaves it in target. canStart requires a non-null first argument, takes the compiler
 * chosen in the compilers UI, makes sure its help is loaded and shows the selection dialog. body
 * joins the selected entries.
 */
package zalleRex.Passes.All;

import Common.Passes.Pass;
import Common.Utils.Utils_;
import Common.Visual.Windows.Dialog.Dialog;

import zalleRex.Global;
import zalleRex.GlobalData.Compiler.CompilerType;
import zalleRex.GlobalData.CompilerEnvironment.CompilerEnvironment;
import zalleRex.GlobalData.CompilerEnvironment.UI.CompilerEnvironmentsFields;
import zalleRex.Passes.PassCode;

import java.util.Vector;

import javax.swing.JPanel;

public class PickCompilerEnvironmentsForTesting extends Pass<String> {
	
	zalleRex.GlobalData.Compiler.Compiler compiler = null;
	
	protected boolean canStart(Object... args) throws Exception {
		if (args[0] == null) {
			Log.Writeln_("Отсутствует текущий компилятор. Выбор переменных окружения недоступен.");
			return false;
		}
		// Cleared on every start, so a cancelled dialog leaves target as an empty string.
		target = "";
		// The compiler comes from the current selection in the compilers UI; args[0] is only
		// checked for null.
		compiler = Global.mainModule.getDb().compilers.getUI().getCurrent();
		if (!compiler.type.equals(CompilerType.dvm)) {
			Log.Writeln_("Выбор переменных окружения возможен только для DVM компилятора,");
			return false;
		}
		if (!compiler.helpLoaded) {
			if (!Global.mainModule.getPass(PassCode.ShowCompilerHelp).Do(compiler, false)) {
				return false;
			}
		}
		
		Dialog<String, CompilerEnvironmentsFields> dialog = new Dialog<String, CompilerEnvironmentsFields>(CompilerEnvironmentsFields.class) {
			public void InitFields() {
				compiler.environments.mountUI((JPanel) fields.getContent());
				compiler.environments.ShowUI();
			}
			public boolean NeedsScroll() {
				return false;
			}
			// Writes one log message for each selected variable whose value is empty.
			public void validateFields() {
				for (CompilerEnvironment compilerEnv:compiler.environments.Data.values()){
					if (compilerEnv.isSelected() && compilerEnv.value.isEmpty()) {
						Log.Writeln_("Отмеченная переменная " + compilerEnv.name + " предполагает непустое значение.");
					}
				}
			}
		};		
		return dialog.ShowDialog("Назначение переменных окружения");
	}
	protected void body() throws Exception {
		Vector<String> envs = new Vector<String>();
		for (CompilerEnvironment compilerEnv:compiler.environments.Data.values()){
			if (compilerEnv.isSelected()) {
				// Each value goes through Utils_.DQuotes, so selections A and B give A=<quoted a>
				// and B=<quoted b>, joined by single spaces in the map's iteration order.
				envs.add(compilerEnv.name + "=" + Utils_.DQuotes(compilerEnv.value));
			}
		}
		target = String.join(" ", envs);
	}
}
