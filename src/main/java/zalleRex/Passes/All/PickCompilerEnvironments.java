/*
 * Lets the user pick DVM compiler environment variables for the current run configuration, then
 * saves the chosen ones as that configuration's environment values. canStart checks the current
 * configuration and its compiler, loads compiler help through the ShowCompilerHelp pass when
 * needed, and shows a dialog bound to the compiler's environment list. body reads the selections
 * left in that list and inserts or updates database rows. The compiler and configuration fields
 * carry state from canStart to body, so body relies on canStart having succeeded first.
 */
package zalleRex.Passes.All;

import Common.Passes.Pass;
import Common.Visual.Windows.Dialog.Dialog;

import zalleRex.Global;
import zalleRex.GlobalData.Compiler.CompilerType;
import zalleRex.GlobalData.CompilerEnvironment.CompilerEnvironment;
import zalleRex.GlobalData.CompilerEnvironment.UI.CompilerEnvironmentsFields;
import zalleRex.GlobalData.EnvironmentValue.EnvironmentValue;
import zalleRex.GlobalData.RunConfiguration.RunConfiguration;
import zalleRex.Passes.PassCode;

import java.util.LinkedHashMap;

import javax.swing.JPanel;

public class PickCompilerEnvironments extends Pass<String> {
	
	/**
	 * Set in canStart; body reads its environments after the dialog closes.
	 */
	zalleRex.GlobalData.Compiler.Compiler compiler = null;
	RunConfiguration configuration = null;
	
	public String getIconPath() {
		return "/icons/Menu/Regions.png";
	}
	public String getButtonText() {
		return "";
	}
	protected boolean canStart(Object... args) throws Exception {
		if (Global.mainModule.getDb().runConfigurations.getUI().CheckCurrent(Log)) {
			configuration = Global.mainModule.getDb().runConfigurations.getUI().getCurrent();
			// A compiler_id of -1 means no compiler is linked, so the pass stops with a message
			// explaining how to relink it.
			if (configuration.compiler_id == -1) {
				Log.Writeln_("Отсутвует DVM компилятор, связанный с текущей конфигурацией запуска.\n" + 
						"Если конфигурация содержит вызов DVM компилятора, но была создана на версии 801 и ниже,\n" + 
						"войдите в окно её редактирования,нажмите ОК, а затем повторите попытку.");
				return false;
			}
			compiler = configuration.getCompiler();
			if (!compiler.type.equals(CompilerType.dvm)) {
				Log.Writeln_("Выбор переменных окружения возможен только для DVM компилятора,");
				return false;
			}
			// Help loading is handed to the ShowCompilerHelp pass; if that pass fails, no dialog
			// is shown.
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
			// The dialog's result decides whether body runs.
			return dialog.ShowDialog("Назначение переменных окружения конфигурации запуска");
		}
		else return false;
	}
	protected void body() throws Exception {
		LinkedHashMap<String,String> envValues = configuration.getEnvMap();
		for (CompilerEnvironment compilerEnv:compiler.environments.Data.values()){
			if (compilerEnv.isSelected()) {
				// A selected name not yet in the configuration's env map becomes a new row tied to
				// this machine and configuration; a name already present is updated instead of
				// inserted again.
				if (!envValues.containsKey(compilerEnv.name)) {
					EnvironmentValue confEnv = new EnvironmentValue();
					confEnv.machine_id = configuration.machine_id;
					confEnv.run_configuration_id = configuration.id;
					confEnv.name = compilerEnv.name;
					confEnv.value = compilerEnv.value;
					Global.mainModule.getDb().Insert(confEnv);
				}
				else {
					EnvironmentValue confEnv = Global.mainModule.getDb().environmentValues.getEnvByName(compilerEnv.name);
					// If the lookup by name finds no row, this selection is skipped.
					if (confEnv != null) {
						confEnv.name = compilerEnv.name;
						confEnv.value = compilerEnv.value;
						Global.mainModule.getDb().Update(confEnv);
					}
				}				
			}
		}
	}
	/**
	 * Refreshes the environment value view so inserted and changed rows appear.
	 */
	protected void showDone() throws Exception {
		Global.mainModule.getDb().environmentValues.ShowUI();
	}
}
