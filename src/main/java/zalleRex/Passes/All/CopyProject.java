/*
 * Copies the currently open project into a new folder and then offers to switch to the copy.
 * canStart runs the inherited check and then shows a dialog that collects a parent folder, a new
 * name and a data-migration flag. The dialog's validation fills dstFile, which body creates and
 * passes to target.Clone together with migrateData. performDone closes the current project and
 * opens dstFile, so it relies on canStart having set that field.
 */
package zalleRex.Passes.All;

import Common.Utils.Utils_;
import Common.Visual.UI;
import Common.Visual.Windows.Dialog.Dialog;

import zalleRex.Global;
import zalleRex.Passes.PassCode;
import zalleRex.Passes.Project.CurrentProjectPass;
import zalleRex.Repository.Component.ComponentsSet;
import zalleRex.Utils;
import zalleRex.Visual.Windows.CopyProjectFields;

import java.io.File;
import java.nio.file.Paths;

import org.apache.commons.io.FileUtils;

public class CopyProject extends CurrentProjectPass
{

	protected File dstFile = null;
	protected boolean migrateData = false;

	@Override
	public boolean hasStats()
	{
		return true;
	}

	@Override
	protected boolean canStart(Object... args) throws Exception
	{
		if (super.canStart(args))
		{
			Dialog<Object, CopyProjectFields> dialog = new Dialog<Object, CopyProjectFields>(CopyProjectFields.class)
			{
				@Override
				public int getDefaultHeight()
				{
					return 230;
				}

				@Override
				public void Init(Object... params)
				{
					// The parent field starts at the visualiser workspace, so by default the copy
					// is placed next to the other workspace projects.
					fields.tfParent.setText(ComponentsSet.visualiser.getWorkspace().getAbsolutePath());
				}

				@Override
				public void validateFields()
				{

					Utils.validateFileShortNewName(fields.tfName.getText(), Log);
					if (!fields.tfParent.getText().isEmpty())
					{

						if (Utils_.ContainsCyrillic(fields.tfParent.getText()))
						{
							Log.Writeln_("Путь к целевой папке не может содержать кириллицу!");
						}

					}
					else
					{
						Log.Writeln_("Путь к целевой папке не может быть пустым!");
					}
					// dstFile is built only when the name and parent checks logged nothing. For
					// example, parent /ws and name Copy give /ws/Copy, which is then refused if it
					// already exists.
					if (Log.isEmpty())
					{
						dstFile = Paths.get(fields.tfParent.getText(), fields.tfName.getText()).toFile();
						if (dstFile.exists())
						{

							Log.Writeln_("Файл " + dstFile.getAbsolutePath() + " уже существует!");
						}

					}

				}

			};
			if (dialog.ShowDialog(getDescription()))
			{

				// The migration flag is read only after the dialog is confirmed, and body later
				// passes it to Clone.
				migrateData = dialog.fields.MigrateData.isSelected();
				return true;
			}
		}
		return false;
	}

	@Override
	public String getIconPath()
	{
		return "/icons/Transformations/CopyProject.png";
	}

	@Override
	protected void body() throws Exception
	{
		// forceMkdir also creates any missing parent folders before Clone writes into dstFile.
		FileUtils.forceMkdir(dstFile);
		target.Clone(dstFile, migrateData);
	}

	@Override
	protected void performDone() throws Exception
	{
		if (UI.Question("копия текущего проекта успешно создана по адресу\n" + dstFile.getAbsolutePath() + "\nОткрыть её"))
		{
			Global.mainModule.getPass(PassCode.CloseCurrentProject).Do();
			Global.mainModule.getPass(PassCode.OpenCurrentProject).Do(dstFile);

		}
	}
}
