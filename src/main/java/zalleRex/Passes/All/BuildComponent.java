/*
 * Runs the build command of the component selected in the components list. It then copies the
 * produced assembly file to the component's new-file location and installs the component. The
 * DownloadRepository pass is declared as necessary, and the component views are refreshed when the
 * pass finishes.
 */
package zalleRex.Passes.All;

import Common.Passes.PassException;
import Common.Utils.Utils_;

import zalleRex.Global;
import zalleRex.Passes.PassCode;
import zalleRex.Passes.ProcessPass;
import zalleRex.Repository.Component.Component;

import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Builds the current component with its assembly command and installs the result.
 */
public class BuildComponent extends ProcessPass<Component> {
	@Override
	protected PassCode necessary() {
		return PassCode.DownloadRepository;
	}

	@Override
	protected boolean resetsNecessary() {
		return true;
	}

	@Override
	protected boolean canStart(Object... args) throws Exception {
		target = Global.components.getUI().getCurrent();
		return true;
	}

	@Override
	protected void performPreparation() throws Exception {
		// The old assembly file is deleted first, so that the existence check after the script
		// reflects this build and not a leftover file.
		Utils_.forceDeleteWithCheck(target.getAssemblyFile());
	}

	@Override
	protected void body() throws Exception {
		ShowMessage1("Сборка " + target.getComponentType().getDescription());
		PerformScript(target.getAssemblyCommand());
		if (!target.getAssemblyFile().exists()) {
			throw new PassException("Сборка не найдена");
		}
		// копируем сборку для последующей установки
		Files.copy(target.getAssemblyFile().toPath(), target.getNewFile().toPath(), StandardCopyOption.REPLACE_EXISTING);
		// The copy replaces any earlier new file. Install runs only once the copy exists.
		if (!target.getNewFile().exists()) {
			throw new PassException("Не удалось скопировать сборку для установки");
		}
		target.Install();
	}

	@Override
	protected void showDone() throws Exception {
		Global.components.refreshUpdatesStatus();
	}
}
