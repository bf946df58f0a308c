/*
 * Context menu for the project files tree. It runs in two modes chosen by the global
 * files_multiselection flag. The constructor adds every item once, and CheckElementsVisibility
 * then shows either the single-file actions or the selection tools and batch actions for the
 * selected files. The add and rename submenus, the open-in-explorer item, project deletion and the
 * mode toggle itself stay visible in both modes. Toggling the mode clears every file's selection
 * flag and refreshes the project files view, so each mode starts with nothing selected.
 */
package zalleRex.Visual.Menus;

import Common.Utils.Utils_;
import Common.Visual.Controls.StableMenuItem;
import Common.Visual.Menus.GraphMenu;
import Common.Visual.Menus.VisualiserMenuItem;
import Common.Visual.Trees.StyledTree;

import zalleRex.Global;
import zalleRex.Passes.PassCode;
import zalleRex.ProjectData.Files.FileType;
import zalleRex.ProjectData.Files.LanguageStyle;
import zalleRex.ProjectData.LanguageName;

import java.awt.Desktop;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

//This is popup menu for project files elements
public class ProjectFilesMenu extends GraphMenu {
	//======================================================================================
	VisualiserMenuItem m_select_all;
	/**
	 * These items and the three submenus below are shown only in multiselection mode.
	 */
	VisualiserMenuItem m_unselect_all;
	VisualiserMenuItem m_multiselection;

	JMenu mLanguage;
	JMenu mStyle;
	JMenu mType;
	//----------------------------------------------------------------------------------------
	public ProjectFilesMenu(StyledTree tree) {
		super(tree, "подпапки");			
		addSeparator();
		JMenuItem m = new VisualiserMenuItem("Открыть в проводнике...","/Common/icons/Explorer.png");
		m.addActionListener(new AbstractAction() {			
			@SuppressWarnings("synthetic-access")
			@Override
			public void actionPerformed(ActionEvent e) {
				try {
					// Opens the project's Home directory with the operating system's default
					// handler; any failure is logged instead of being thrown.
					Desktop.getDesktop().open(Global.mainModule.getProject().Home);
				} 
				catch (Exception ex) {
					Utils_.MainLog.PrintException(ex);
				}					
			}
		});
		add(m);
		addSeparator();
		// Groups the add and rename passes into submenus; the order of the codes fixes the order
		// of the items.
		add(new PassesSubMenu("Добавить", "/Common/icons/RedAdd.png", 	
			PassCode.AddFile,
			PassCode.CreateEmptyDirectory,
			PassCode.ImportFiles));	
		addSeparator();
		add(new PassesSubMenu("Переименовать", "/icons/Menu/Rename.png", 	
			PassCode.RenameFile,
			PassCode.RenameDirectory));	
		// Anonymous subclass with an instance initializer that registers the listener. It does
		// nothing without a project; otherwise it first selects the project's node in the versions
		// tree and only then runs the DeleteVersion pass.
		add(new VisualiserMenuItem("Удалить текущий проект", "/Common/icons/Delete.png") {{
			addActionListener( e-> {
			if  (Global.mainModule.HasProject()) {
				Global.mainModule.getUI().getVersionsWindow().getVersionsForm().getTree().SelectNode(Global.mainModule.getProject().node);
				Global.mainModule.getPass(PassCode.DeleteVersion).Do();
			}
}		);
}}
);
		addSeparator();		
		m_multiselection = new VisualiserMenuItem("Массовый режим работы с файлами");
		// The icon reflects the flag's value when the menu is built and is updated on every
		// toggle.
		m_multiselection.setIcon(Utils_.getIcon(Global.files_multiselection?"/Common/icons/Pick.png":"/Common/icons/NotPick.png"));
		m_multiselection.addActionListener( e-> {
			// Flipping the flag alone does not show or hide any items; that happens the next time
			// CheckElementsVisibility runs.
			Global.files_multiselection  = !Global.files_multiselection ;
			m_multiselection.setIcon(Utils_.getIcon(Global.files_multiselection?"/Common/icons/Pick.png":"/Common/icons/NotPick.png"));
			Global.mainModule.getProject().SelectAllFiles(false);//Reset selection flags of the project files
			Global.mainModule.getUI().getMainWindow().getProjectWindow().RefreshProjectFiles();
		}
				);
		add(m_multiselection);
		addSeparator();
		m_select_all = new StableMenuItem("Выбрать всё","/Common/icons/SelectAll.png");
		m_select_all.addActionListener( e -> {
			Global.mainModule.getProject().SelectAllFiles(true);
			// updateUI repaints the tree so the changed selection marks appear at once.
			tree.updateUI();
		}
				);
		add(m_select_all);

		m_unselect_all = new StableMenuItem("Отменить всё","/Common/icons/UnselectAll.png");
		m_unselect_all.addActionListener( e -> {
			Global.mainModule.getProject().SelectAllFiles(false);
			tree.updateUI();
		}
				);
		add(m_unselect_all);
		// Each submenu subclass overrides action to forward the chosen language, style or type to
		// the matching pass for the selected files; each title is that pass's description.
		add(mLanguage = new LanguagesSubmenu(PassCode.SetSelectedFilesLanguage.getDescription()) {
			@Override
			public void action(LanguageName languageName) {
				Global.mainModule.getPass(PassCode.SetSelectedFilesLanguage).Do(languageName);
			}
		});
		add(mStyle = new StylesSubmenu(PassCode.SetSelectedFilesStyle.getDescription()) {
			@Override
			public void action(LanguageStyle languageStyle) {
				Global.mainModule.getPass(PassCode.SetSelectedFilesStyle).Do(languageStyle);
			}
		});
		add(mType = new TypesSubmenu(PassCode.SetSelectedFilesType.getDescription()) {
			@Override
			public void action(FileType fileType) {
				Global.mainModule.getPass(PassCode.SetSelectedFilesType).Do(fileType);
			}
		});
		//Fill standard menu
		add(Global.mainModule.getPass(PassCode.ExcludeSelectedFiles).createMenuItem());
		add(Global.mainModule.getPass(PassCode.IncludeSelectedFiles).createMenuItem());
		add(Global.mainModule.getPass(PassCode.ExcludeFile).createMenuItem());
		add(Global.mainModule.getPass(PassCode.IncludeFile).createMenuItem());
		add(Global.mainModule.getPass(PassCode.DeleteFile).createMenuItem());
		add(Global.mainModule.getPass(PassCode.DeleteDirectory).createMenuItem());
		add(Global.mainModule.getPass(PassCode.DeleteSelectedFiles).createMenuItem());
	}
	//----------------------------------------------------------------------------------------
	@SuppressWarnings("synthetic-access")
	@Override
	public void CheckElementsVisibility() {
		// Example: with files_multiselection true, the selection tools, the three submenus and the
		// three Selected-files passes are shown, while ExcludeFile, IncludeFile, DeleteFile and
		// DeleteDirectory are hidden; with false it is the reverse.
		m_select_all.setVisible(Global.files_multiselection);
		m_unselect_all.setVisible(Global.files_multiselection);
		mLanguage.setVisible(Global.files_multiselection);
		mStyle.setVisible(Global.files_multiselection);
		mType.setVisible(Global.files_multiselection);

		Global.mainModule.getPass(PassCode.ExcludeFile).setControlsVisible(!Global.files_multiselection);
		Global.mainModule.getPass(PassCode.IncludeFile).setControlsVisible(!Global.files_multiselection);
		Global.mainModule.getPass(PassCode.DeleteFile).setControlsVisible(!Global.files_multiselection);
		Global.mainModule.getPass(PassCode.DeleteDirectory).setControlsVisible(!Global.files_multiselection);

		Global.mainModule.getPass(PassCode.ExcludeSelectedFiles).setControlsVisible(Global.files_multiselection);
		Global.mainModule.getPass(PassCode.IncludeSelectedFiles).setControlsVisible(Global.files_multiselection);		
		Global.mainModule.getPass(PassCode.DeleteSelectedFiles).setControlsVisible(Global.files_multiselection);		
	}
	//======================================================================================
}
