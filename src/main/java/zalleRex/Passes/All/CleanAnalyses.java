/*
 * Discards the analysis results of the current project, both those held by SAPFOR and those stored
 * in the project. It then recreates the parser option directories, clears GCOV data and refreshes
 * the project and open-file views.
 */
package zalleRex.Passes.All;

import zalleRex.Global;
import zalleRex.Passes.Project.CurrentProjectPass;

public class CleanAnalyses extends CurrentProjectPass {
	@Override
	protected boolean canStart(Object... args) throws Exception {
		// A SAPFOR instance is required as well as a project, since body calls it.
		return super.canStart(args) && Global.mainModule.getSapfor() != null;
	}

	@Override
	protected void body() throws Exception {
		Global.mainModule.getSapfor().ResetAllAnalyses();
		target.CleanAnalyses();
		target.CreateParserOptionsDirs();
		target.ClearGCOV();
	}

	@Override
	protected void showDone() throws Exception {
		super.showDone();
		Global.mainModule.getUI().getMainWindow().getProjectWindow().RefreshProjectFiles();
		Global.mainModule.getUI().getMainWindow().getProjectWindow().ShowNoAnalyses();
		Global.mainModule.getUI().getMainWindow().getProjectWindow().ShowProjectSapforLog();
		// The file-level views are cleared only when a file is open.
		if (Global.mainModule.HasFile()) {
			Global.mainModule.getFile().form.ShowNoMessages();
			Global.mainModule.getFile().form.ShowNoAnalyses();
			Global.mainModule.getFile().form.ShowNoGCOVLog();
		}
	}
}
