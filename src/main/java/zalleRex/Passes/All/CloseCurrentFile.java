/*
 * Closes the file open in the editor. It saves the splitter layout, last cursor line and contents,
 * clears search markers, and drops the form and then the current file.
 */
package zalleRex.Passes.All;

import Common.Passes.Pass;
import Common.Utils.Utils_;

import zalleRex.Global;
import zalleRex.Passes.PassCode;
import zalleRex.ProjectData.Files.DBProjectFile;

import javax.swing.Icon;

public class CloseCurrentFile extends Pass<DBProjectFile> {
	@Override
	public String getIconPath() {
		return "/Common/icons/Close.png";
	}

	@Override
	public Icon getTabIcon() {
		return Utils_.getIcon("/Common/icons/Close_18.png");
	}

	@Override
	public String getButtonText() {
		return "";
	}

	@Override
	protected boolean canStart(Object... args) throws Exception {
		// The pass starts only when a file is open, and that file becomes the target.
		return (target = Global.mainModule.getFile()) != null;
	}

	@Override
	protected void body() throws Exception {
		target.form.SaveSplitters();
		target.UpdateLastLine(target.form.getEditor().getCurrentLine());
		// Save runs before the form is set to null at the end of body.
		Global.mainModule.getPass(PassCode.Save).Do();
		Global.mainModule.getUI().getSearchReplaceWindow().ClearMarkers();
		target.form = null;
	}

	@Override
	protected void performDone() throws Exception {
		// The current file is dropped only after body has finished.
		Global.mainModule.DropCurrentFile();
	}

	@Override
	protected void showDone() throws Exception {
		Global.mainModule.getUI().getMainWindow().getProjectWindow().ShowNoFile();
	}
}
