/*
 * Builds a Test for a testing-server group from the files of one folder. canStart either asks the
 * user for a folder (no arguments) or takes a folder and a group as arguments. It rejects the
 * folder for a reserved name, bad characters, an unreadable listing, nested subfolders or no
 * program in the group's language, and fills the target with account data and a newline-joined
 * list of kept file names. body then copies the kept files into a fresh temporary folder, zips
 * them into the target's archive bytes and, for Fortran groups, runs Sapfor dimension analysis.
 * The fields dir, group, files and project_files carry state from canStart to body, and subclasses
 * replace selectFiles and isNotExcluded.
 */
package zalleRex.Passes.All;

import Common.Passes.Pass;
import Common.Passes.PassException;
import Common.Utils.Utils_;
import Common.Visual.Windows.Dialog.VDirectoryChooser;

import zalleRex.Global;
import zalleRex.GlobalData.Settings.SettingName;
import zalleRex.Passes.PassCode;
import zalleRex.ProjectData.Files.ProjectFile;
import zalleRex.ProjectData.LanguageName;
import zalleRex.Repository.Component.Sapfor.Sapfor;
import zalleRex.TestingSystem.Common.Group.Group;
import zalleRex.TestingSystem.Common.Test.Test;
import zalleRex.Utils;

import java.io.File;
import java.util.Arrays;
import java.util.Vector;

import org.apache.commons.io.FileUtils;

public class CreateTestFromDirectory extends Pass<Test> {
	
	Group group = null;
	File dir = null;
	/**
	 * Set only when canStart ran without arguments; performDone then publishes the new test at
	 * once.
	 */
	boolean from_files_chooser = false;
	Vector<File> files = null;
	/**
	 * Files kept by the last canStart (programs in the group's language, headers and files of type
	 * none); packTestCode copies exactly these.
	 */
	Vector<ProjectFile> project_files = new Vector<ProjectFile>();
	
	@Override
	public String getIconPath() {
		return "/icons/OpenProject.png";
	}
	
	@Override
	public String getButtonText() {
		return "";
	}
	
	
	@Override
	protected boolean needsAnimation() {
		return true;
	}
	
	/**
	 * Stores the parent of the chosen folder as the search directory; a root folder has no parent,
	 * so its own path is stored instead.
	 */
	void saveDirectory() {
		Global.mainModule.getPass(PassCode.UpdateSetting).Do(SettingName.ProjectsSearchDirectory, dir.getParentFile() == null ? dir.getAbsolutePath() : dir.getParent());
	}
	
	// выбор домашней папки теста и получение списка её файлов
	protected boolean selectFiles() {
		VDirectoryChooser directoryChooser = new VDirectoryChooser("Выбор домашней папки теста");
		Utils.RestoreSelectedDirectory(directoryChooser);
		dir = directoryChooser.ShowDialog();
		if (dir == null) {
			Log.Writeln_("Папка не выбрана.");
			return false;
		}
		// listFiles returns null when the folder can't be listed, so files stays null and canStart
		// reports it after the name checks.
		File[] dirFiles = dir.listFiles();
		files = (dirFiles == null) ? null : new Vector<File>(Arrays.asList(dirFiles));
		saveDirectory();
		return true;
	}
	
	/**
	 * Needs group and dir already set by canStart; the test's description is the folder's own
	 * name.
	 */
	protected boolean initTarget() throws Exception {
		target = new Test();
		target.sender_address = Global.mainModule.getAccount().email;
		target.sender_name = Global.mainModule.getAccount().name;
		target.group_id = group.id;
		target.description = dir.getName();
		return true;
	}

	@Override
	protected boolean canStart(Object... args) throws Exception {
		// Cleared so a listing from an earlier run can't carry over into this one.
		files = null;
		// No arguments means an interactive start from the current group; otherwise args[0] must
		// be the folder and args[1] the group.
		if (args.length == 0) {
			from_files_chooser = true;
			if (!Global.testingServer.db.groups.getUI().CheckCurrent(Log)) return false;
			group = Global.testingServer.db.groups.getUI().getCurrent();
			if (!selectFiles()) return false;
		} else {
			from_files_chooser = false;
			dir = (File) args[0];
			group = (Group) args[1];
			File[] dirFiles = dir.listFiles();
			files = (dirFiles == null) ? null : new Vector<File>(Arrays.asList(dirFiles));
		}
		
		int subdirs = 0;
		int active_programs = 0;
		int headers = 0;
		int other_project_files = 0;
		if (dir.getName().equalsIgnoreCase("visualiser_data")) {
			Log.Writeln_("Папка " + Utils_.Brackets(dir) + " является служебной папкой визуализатора.");
			return false;
		}
		if (Utils_.ContainsCyrillic(dir.getName()) || Utils_.ContainsForbiddenName(dir.getName())) {
			Log.Writeln_("Имя папки " + Utils_.Brackets(dir.getName()) + " содержит запрещённые символы " + Utils_.printAllForbiddenCharacters() + ", или кириллицу.");
			return false;
		}
		if (files == null) {
			Log.Writeln_("Не удалось получить список файлов для папки " + Utils_.Brackets(dir) + ".");
			return false;
		}
		
		// Rebuilt on every start, so files from a previous run are never packed.
		project_files = new Vector<ProjectFile>();
		for (File file : files) {
			if (file.isDirectory()) {
				// служебная папка визуализатора и папки версий вложенными подпапками не считаются
				if (!file.getName().equalsIgnoreCase("visualiser_data") && !Utils.isVersion(file)) {
					subdirs++;
				}
			} else if (file.isFile()) {
				// Files with Cyrillic or forbidden names are skipped silently rather than failing
				// the start.
				if (Utils_.ContainsCyrillic(file.getName()) || Utils_.ContainsForbiddenName(file.getName())) continue;
				ProjectFile projectFile = new ProjectFile(file);
				// Always true in this class; subclasses override it to drop files.
				if (!isNotExcluded(projectFile)) continue;
				switch (projectFile.fileType) {
				case program:
					// A program in another language is counted but not kept, so it never reaches
					// the archive.
					if (projectFile.languageName.equals(group.language)) {
						++active_programs;
						project_files.add(projectFile);
					} else {
						++other_project_files;
					}
					break;
				case header:
					++headers;
					project_files.add(projectFile);
					break;
				case none:
					project_files.add(projectFile);
					++other_project_files;
					break;
				// Any other file type is only counted and is not packed.
				default:
					++other_project_files;
					break;
				}
			}
		}
		
		// Subfolders are rejected only after the whole listing is scanned; version folders and the
		// visualiser folder were already left out of this count.
		if (subdirs > 0) {
			Log.Writeln_("Папка " + Utils_.Brackets(dir) + " содержит вложенные подпапки,\nне являющиеся версиями или данными визуализатора");
			return false;
		}
		if (active_programs == 0) {
			Log.Writeln_("Папка не содержит ни одной программы на языке " + group.language.getDescription() + ".");
			return false;
		}
		if (project_files.isEmpty()) {
			Log.Writeln_("В папке не найдено файлов с допустимыми расширениями для языка " + group.language.getDescription() + "\n" + group.language.PrintExtensions());
		}
		
		if (!initTarget()) return false;
		
		Vector<String> filesNames = new Vector<>();
		for (ProjectFile projectFile : project_files) {
			filesNames.add(projectFile.file.getName());
		}
		// One name per line in listing order, e.g. kept main.f and defs.h give main.f, a newline,
		// then defs.h.
		target.files = String.join("\n", filesNames);
		return true;
	}
	
	public boolean isNotExcluded(ProjectFile projectFile) {
		return true;
	}
	
	/**
	 * Each run gets a dated temporary project name; kept files are copied flat into that folder
	 * and ClearProjectData runs on it before zipping. The archive's bytes go into the target and
	 * the folder is returned for Sapfor; a failed zip throws PassException.
	 */
	public File packTestCode() throws Exception {
		target.temp_project_name = Utils_.getDateName("test");
		File tempProject = target.getTempProject();
		File tempArchive = target.getTempArchive();
		FileUtils.forceMkdir(tempProject);
		for (ProjectFile projectFile : project_files) {
			File dst = new File(tempProject, projectFile.file.getName());
			FileUtils.copyFile(projectFile.file, dst);
		}
		Utils.ClearProjectData(tempProject);
		// упаковка перенесённых в подпапку файлов в архив
        ZipFolderPass zip = new ZipFolderPass();
        if (zip.Do(tempProject.getAbsolutePath(), tempArchive.getAbsolutePath())) {
        	target.project_archive_bytes = Utils_.fileToBytes(tempArchive);
        	return tempProject;
        } else {
            throw new PassException("Не удалось создать архив папки с кодом.");
        }
	}

	@Override
	protected void body() throws Exception {
		ShowMessage1(dir.getName());
		File tempProject = packTestCode();
		ShowMessage2("Синтаксический анализ и определение размерности");
		// Only Fortran groups get dimension analysis; it works on a temporary copy of the Sapfor
		// file and the packed folder, writing into the target.
		if (group.language == LanguageName.fortran) {
			Sapfor.getMinMaxDim(Sapfor.getTempCopy(Global.mainModule.getSapfor().getFile()), tempProject, target);
		}
	}

	@Override
	protected boolean validate() {
		// The pass succeeds only if nothing was logged, so any message written during the run
		// fails it.
		return Log.isEmpty();
	}
	
	@Override
	protected void performDone() throws Exception {
		super.performDone();
		// сразу же после создания опубликовать результат
		if (from_files_chooser) Global.mainModule.getPass(PassCode.PublishTest).Do(target);
	}

}
