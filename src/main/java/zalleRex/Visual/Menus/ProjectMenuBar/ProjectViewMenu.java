/*
 * Lists every ProjectView value with its description and icon. Choosing one makes it the main
 * module's current project view and asks the project window to redraw its view.
 */
package zalleRex.Visual.Menus.ProjectMenuBar;

import Common.Visual.Menus.VisualiserMenu;
import Common.Visual.Menus.VisualiserMenuItem;

import zalleRex.Current;
import zalleRex.Global;
import zalleRex.ProjectData.ProjectView;

import javax.swing.JMenuItem;

//Menu that switches what the project trees panel shows: files, includes or functions
public class ProjectViewMenu extends VisualiserMenu {
	//======================================================================================
	public ProjectViewMenu() {
		super("Вид проекта", "");
		for (ProjectView view : ProjectView.values()) {
			JMenuItem m = new VisualiserMenuItem(view.getDescription(), view.getIcon());
			// Each item selects the view it was built for; SelectView can also be called directly
			// with any value.
			m.addActionListener(e -> SelectView(view));
			add(m);
		}
	}
	//----------------------------------------------------------------------
	/**
	 * Makes the view current and redraws the project window's trees panel with it.
	 */
	public void SelectView(ProjectView view) {
		// The view is stored as current before the project window is asked to redraw.
		Global.mainModule.set(Current.ProjectView, view);
		Global.mainModule.getUI().getMainWindow().getProjectWindow().ShowProjectView();
	}
	//======================================================================================
}
