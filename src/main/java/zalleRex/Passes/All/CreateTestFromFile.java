/*
 * Builds a Test from a single source file passed as args[0], with the group as args[1]. canStart
 * rejects names with Cyrillic or forbidden characters and files not recognized as programs in the
 * group's language. It then fills the target with the account's name and address, the group id,
 * the file name without extension as description, and that file name as the only entry in files.
 * body copies the file into a dated temporary folder, zips it into the target's archive bytes and
 * runs Sapfor dimension analysis for Fortran groups.
 */
package zalleRex.Passes.All;

import Common.Passes.Pass;
import Common.Passes.PassException;
import Common.Utils.Utils_;

import zalleRex.Global;
import zalleRex.ProjectData.Files.FileType;
import zalleRex.ProjectData.Files.ProjectFile;
import zalleRex.ProjectData.LanguageName;
import zalleRex.Repository.Component.Sapfor.Sapfor;
import zalleRex.TestingSystem.Common.Group.Group;
import zalleRex.TestingSystem.Common.Test.Test;
import zalleRex.Utils;

import java.io.File;

import org.apache.commons.io.FileUtils;

public class CreateTestFromFile extends Pass<Test> {

	Group group;
	ProjectFile projectFile;
	
	@Override
	protected boolean needsAnimation() {
		return true;
	}
	
	@Override
	public String getIconPath() {
		return "/icons/AddFile.png";
	}
	@Override
	public String getButtonText() {
		return "";
	}
	
	@Override
	protected boolean canStart(Object... args) throws Exception {
		// Cleared so a rejected call leaves no file from an earlier run.
		projectFile = null;
		// Both arguments are required; unlike the folder pass there is no interactive branch.
		File file_in = (File) args[0];
		group = (Group) args[1];
		if (Utils_.ContainsCyrillic(file_in.getName()) || Utils_.ContainsForbiddenName(file_in.getName())) {
			Log.Writeln_("Имя файла " + Utils_.Brackets(file_in.getName()) + " содержит запрещённые символы " + Utils_.printAllForbiddenCharacters() + ", или кириллицу.");
			return false;
		}
		
		projectFile = new ProjectFile(file_in);
		if (!projectFile.fileType.equals(FileType.program) || !projectFile.languageName.equals(group.language)) {
			Log.Writeln_("Не удалось распознать файл " + Utils_.Brackets(file_in.getName()) + " как программу на языке " + group.language.getDescription());
			return false;
		}
		
		target = new Test();
		target.sender_address = Global.mainModule.getAccount().email;
		target.sender_name = Global.mainModule.getAccount().name;
		target.group_id = group.id;
		// For example, a file named loop.f gives the description loop.
		target.description = Utils_.getNameWithoutExtension(file_in.getName());
		target.files = file_in.getName();
		return true;
	}
	
	/**
	 * Same packing as the folder pass but for one file; the temporary folder is returned for
	 * Sapfor, and a failed zip throws PassException.
	 */
	public File packTestCode() throws Exception {
		target.temp_project_name = Utils_.getDateName("test");
		File tempProject = target.getTempProject();
		File tempArchive = target.getTempArchive();
		FileUtils.forceMkdir(tempProject);
		
		File dst = new File(tempProject, projectFile.file.getName());
		FileUtils.copyFile(projectFile.file, dst);
		
		Utils.ClearProjectData(tempProject);
		// создание архива временной папки с кодом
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
		ShowMessage1(projectFile.file.getName());
		File tempProject = packTestCode();
		ShowMessage2("Синтаксический анализ и определение размерности");
		if (group.language == LanguageName.fortran) {
			Sapfor.getMinMaxDim(Sapfor.getTempCopy(Global.mainModule.getSapfor().getFile()), tempProject, target);
		}
	}
	
}
