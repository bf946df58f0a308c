/*
 * Directory-only chooser for project folders: its filter hides any path containing Cyrillic
 * characters and any entry named visualiser_data in any letter case, and the mode is set once
 * super has built fileChooser.
 */
package zalleRex.Visual.Windows;

import Common.Utils.Utils_;
import Common.Visual.Windows.Dialog.VFileChooser_;

import java.io.File;

import javax.swing.filechooser.FileFilter;

@SuppressWarnings("serial")
public class ProjectsChooser extends VFileChooser_
{
	public ProjectsChooser(String title)
	{
		super(title, new FileFilter()
		{
			@Override
			public boolean accept(File f)
			{
				return !Utils_.ContainsCyrillic(f.getAbsolutePath()) && !f.getName().equalsIgnoreCase("visualiser_data");
			}

			@Override
			public String getDescription()
			{
				return "Все папки";
			}
		});

		fileChooser.setFileSelectionMode(javax.swing.JFileChooser.DIRECTORIES_ONLY);
	}
}
