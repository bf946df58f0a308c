/*
 * Creates a new empty folder under the node currently selected in the project files tree. canStart
 * asks for a name and rejects names that already exist or are reserved. body makes the folder on
 * disk, and only after that succeeds does it add a matching node to the files tree.
 */
package zalleRex.Passes.All;

import Common.Passes.PassException;
import Common.Utils.Utils_;

import zalleRex.Global;
import zalleRex.Passes.Project.ChangeFilePass;
import zalleRex.Visual.Windows.FileNameForm;

import java.io.File;
import java.nio.file.Paths;

import javax.swing.tree.DefaultMutableTreeNode;

public class CreateEmptyDirectory extends ChangeFilePass
{

	@Override
	protected boolean canStart(Object ... args)
	{
		resetArgs();
		nameForm = new FileNameForm();
		if (nameForm.ShowDialog("Введите имя создаваемой папки"))
		{
			fileName = nameForm.Result;
			parent_node = Global.mainModule.getProjectCurrentParentNode();
			target_dir = ((File) parent_node.getUserObject());
			dst = Paths.get(target_dir.getAbsolutePath(), fileName).toFile();
			if (dst.exists())
			{
				Log.Writeln("Файл с именем " + Utils_.Brackets(fileName) + " уже существует");
				return false;
			}
			else
			{
				// The reserved-name test ignores case, so VISUALISER_DATA is refused too. It runs
				// only when no file with that name exists.
				if (fileName.equalsIgnoreCase("visualiser_data"))
				{
					Log.Writeln(Utils_.Brackets("visualiser_data") + " является зарезервированным именем!");
					return false;
				}
			}
		}
		else
		{
			return false;
		}
		return true;
	}

	@Override
	protected void body() throws Exception
	{
		// If mkdir returns false, for example because the folder cannot be made, the pass throws
		// and the tree is left unchanged.
		if (!dst.mkdir())
		{
			throw new PassException("Не удалось создать папку.");
		}
		Global.mainModule.getUI().getMainWindow().getProjectWindow().getFilesTreeForm().getTree().AddNode(parent_node, dst_node = new DefaultMutableTreeNode(dst));
	}

}
