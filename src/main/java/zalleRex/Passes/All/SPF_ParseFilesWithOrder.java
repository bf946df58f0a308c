/*
 * Runs the Sapfor parse phase over the project's active program files and records the file order
 * it returns. canStart may first run the Precompilation pass, then requires at least one active
 * program file. Preparation restarts sapfor, blocks transformations and writes the project file
 * with the source paths. After the run, unpackMessages reads each file's parse messages, counts
 * good and bad files and rewrites the project file. validate accepts the run only when there are
 * no files with errors and at least one good file; unpack fills target.files_order. The static
 * flags silent and precompilation_done are shared by every instance and steer the later steps.
 */
package zalleRex.Passes.All;

import Common.Utils.Utils_;
import Common.Visual.UI;

import zalleRex.Global;
import zalleRex.GlobalData.Settings.SettingName;
import zalleRex.Passes.PassCode;
import zalleRex.Passes.Sapfor.SapforAnalysis;
import zalleRex.ProjectData.Files.DBProjectFile;
import zalleRex.ProjectData.Files.FileState;
import zalleRex.ProjectData.Files.UI.Editor.SPFEditor;
import zalleRex.Repository.Component.Sapfor.Sapfor;
import zalleRex.Repository.Component.Sapfor.TransformationPermission;

import java.util.Vector;

import org.apache.commons.io.FileUtils;

public class SPF_ParseFilesWithOrder extends SapforAnalysis {

	/**
	 * When true, precompilation is skipped and no confirmations are asked; it is static, so the
	 * setting is shared by all instances.
	 */
	public static boolean silent = false;
	/**
	 * Set in canStart and read by performPreparation and showPreparation to skip saving the
	 * project and clearing analyses once precompilation has already run.
	 */
	public static boolean precompilation_done = false;
	/**
	 * goodCount and badCount are recomputed in unpackMessages and read only by validate.
	 */
	int goodCount = 0;
	int badCount = 0;

	/**
	 * Lines written to the project file: absolute source paths during preparation, dependency-file
	 * paths after the messages are read.
	 */
	Vector<String> projLines = new Vector<>();

	@Override
	public String phase() {
		return "PARSE_FILES";
	}

	@Override
	protected PassCode necessary() {
		return null;
	}

	/**
	 * Counts active program files; with none it logs an error and refuses to start.
	 */
	protected boolean checkActiveFiles() {
		int count = 0;
		for (DBProjectFile f : target.db.files.Data.values())
			if(f.isActiveProgram())
				count++;
		if(count == 0) {
			Log.Writeln_( "В проекте не найдено ни одного активного файла типа 'Программа'." );
			return false;
		}
		return true;
	}

	@Override
	protected boolean canStart(Object... args) throws Exception {
		// Reset first so a true value left by an earlier run cannot skip this run's preparation;
		// the assignment below runs only when neither silent nor the disabled setting
		// short-circuits the OR, and a failed Precompilation makes the whole result false without
		// evaluating super.canStart or checkActiveFiles.
		precompilation_done = false;
		return 
				( silent 
					|| !(Global.mainModule.getDb().settings.get(SettingName.Precompilation).toBoolean())
					|| (precompilation_done = Global.mainModule.getPass(PassCode.Precompilation).Do())
			) && super.canStart(args) && checkActiveFiles();
	}

	@Override
	protected boolean isGoodCode() {
		return sapfor.getErrorCode() == 0;
	}

	@Override
	public boolean needsConfirmations() {
		return !silent;
	}

	@Override
	protected void unpackMessages() throws Exception {
		target.updateLog(sapfor.getOutput());
		projLines.clear();
		goodCount = 0;
		badCount = 0;
		// Each active file's state is reset to OK before its parse messages are read below.
		for (DBProjectFile f : target.db.files.Data.values())
			if (f.isActive())
				f.state = FileState.OK;
		for (DBProjectFile f : target.db.files.Data.values()) {
			f.ReadParseMessages();
			f.father.db.Update(f);
			// Inactive files still get their messages read and stored but are not counted; files
			// in any state other than the four listed are counted neither good nor bad.
			if (f.isActive())
				switch (f.state) {
				case OK:
				case HasNotes:
				case HasWarnings:
					// Only active program files add a dependency-file path, though every good
					// active file raises goodCount.
					if(f.isActiveProgram())
						projLines.add(Utils_.toU(f.getDepFile().getAbsolutePath()));
					goodCount++;
					break;
				case HasErrors:
					badCount++;
					break;
				}
		}
		// append is false, so the source list written in performPreparation is replaced by the
		// dependency-file paths.
		FileUtils.writeLines(target.getProjFile(), projLines, false);
	}

	@Override
	protected boolean validate() {
		// Example: badCount 2 fails with a message naming 2; badCount 0 and goodCount 0 fails with
		// the language message; badCount 0 and goodCount 3 passes.
		if (super.validate()) {
			if (badCount > 0) {
				Log.Writeln_("Найдено файлов с синтаксическими ошибками: " + badCount);
				return false;
			}
			if (goodCount == 0) {
				Log.Writeln_("Не найдено ни одного успешно проанализированного файла на языке проекта :"
						+ Utils_.DQuotes(target.languageName.getDescription()));
				return false;
			}
			return true;
		}
		return false;
	}

	@Override
	protected void unpack(String packed) throws Exception {
		// The pipe is escaped because split takes a regex; "a.f|b.f" appends two converted names,
		// and files_order is appended to, not cleared.
		for (String fileName : packed.split("\\|"))
			target.files_order.add(Utils_.toW(fileName));
	}

	@Override
	protected void performPreparation() throws Exception {
		super.performPreparation();
		// Saving and clearing analyses happen only when precompilation did not just run and a UI
		// is active.
		if(!precompilation_done && UI.isActive()) {
			Global.mainModule.getPass(PassCode.Save).Do();
			target.CleanAnalyses();
		}
		sapfor.Restart();
		sapfor.cd(target.Home);
		sapfor.GetIntrinsics();
		projLines.clear();
		// Transformations are blocked for the parse and set back to All in performDone.
		Sapfor.transformationPermission = TransformationPermission.None;
		target.CreateParserOptionsDirs();
		for (DBProjectFile f : target.db.files.Data.values()) {
			if (f.isActiveProgram()) {
				// Each active program contributes its absolute source path and gets its parser
				// options created.
				projLines.add(Utils_.toU(f.file.getAbsolutePath()));
				f.CreateParserOptions();
			}
		}
		FileUtils.writeLines(target.getProjFile(), projLines, false);
	}

	@Override
	protected void showPreparation() throws Exception {
		if(!precompilation_done) {
			Global.mainModule.getUI().getMainWindow().getProjectWindow().ShowNoAnalyses();
			if(Global.mainModule.HasFile()) {
				Global.mainModule.getFile().form.ShowNoMessages();
				Global.mainModule.getFile().form.ShowNoAnalyses();
			}
		}	
	}

	@Override
	protected void performDone() throws Exception {
		super.performDone();
		// Sapfor is restarted and returned to the project home after the parse, before saved
		// arrays are restored.
		sapfor.Restart();
		sapfor.cd(target.Home);
		Global.mainModule.getPass(PassCode.RestoreSavedArrays).Do();
		setDone();
		Sapfor.transformationPermission = TransformationPermission.All;
		SPFEditor.enable_text_changed = true;
	}

	@Override
	protected void performFinish() throws Exception {
		// PARSE_FOR_INLINE is reset to "0" before the base finish logic runs.
		Global.changeSetting(SettingName.PARSE_FOR_INLINE, "0");
		super.performFinish();
	}

	@Override
	protected void showFinish() throws Exception {
		super.showFinish();
		Global.mainModule.getUI().getMainWindow().getProjectWindow().ShowAllAnalyses();
		if (Global.mainModule.HasFile())
			Global.mainModule.getFile().form.ShowAllAnalyses();
	}

	@Override
	protected void showFail() throws Exception {
		super.showFail();
	}

	@Override
	protected void FocusResult() {
		super.FocusResult();
		Global.mainModule.getUI().getMainWindow().getProjectWindow().FocusFile();
	}

	@Override
	protected void performFail() throws Exception {
		super.performFail();
		// The project file is deleted on failure.
		Utils_.forceDeleteWithCheck(target.getProjFile());
	}

}
