/*
 * Creates a new project folder in the visualiser workspace and opens it. canStart asks for a name,
 * proposing NewProject, resolves it against the workspace and refuses a path that already exists.
 * body creates the folder and its visualiser_data subfolder. performDone then opens target through
 * the OpenCurrentProject pass.
 */
package zalleRex.Passes.All;

import Common.Passes.Pass;
import Common.Passes.PassException;
import Common.Utils.Utils_;

import zalleRex.Global;
import zalleRex.Passes.PassCode;
import zalleRex.Repository.Component.ComponentsSet;
import zalleRex.Visual.Windows.FileNameForm;

import java.io.File;
import java.nio.file.Paths;

public class CreateEmptyProject extends Pass<File>
{

	String project_name;
	FileNameForm nameForm = new FileNameForm();

	@Override
	public String getIconPath()
	{
		return "/icons/CreateProject.png";
	}

	@Override
	public String getButtonText()
	{
		return "";
	}

	@Override
	protected boolean canStart(Object ... args) throws Exception
	{
		project_name = "";
		target = null;
		if (nameForm.ShowDialog("Укажите имя создаваемого проекта", "NewProject"))
		{
			project_name = nameForm.Result;
			target = Paths.get(ComponentsSet.visualiser.getWorkspace().getAbsolutePath(), project_name).toFile();
			if (target.exists())
			{
				Log.Writeln("Файл\n" + Utils_.Brackets(target.getAbsolutePath()) + "\nуже существует");
			}
		}
		else
		{
			return false;
		}
		// An existing target leaves a message in Log, so the pass does not start.
		return Log.isEmpty();
	}

	@Override
	protected void body() throws Exception
	{
		File data = new File(target, "visualiser_data");
		// The && short-circuits, so visualiser_data is attempted only after the project folder was
		// made, and a failure of either step throws.
		if (target.mkdir() && data.mkdir());
		else
		{
			throw new PassException("Не удалось создать проект.");
		}
	}

	@Override
	protected void performDone() throws Exception
	{
		Global.mainModule.getPass(PassCode.OpenCurrentProject).Do(target);
	}

}
