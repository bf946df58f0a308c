/*
 * Holds the application's shared windows, menu bars and file chooser, and sets the light SPF
 * editor theme at construction, before any getter can build a window. Most get methods create
 * their object on first call and return the same instance afterwards. The versions window is the
 * exception: it exists only after CreateVersionsWindow. The search form methods other than
 * getSearchReplaceWindow use the stored form directly, so they need that getter to have run first.
 */
package zalleRex.Visual;

import Common.Visual.UIModule_;

import zalleRex.Global;
import zalleRex.GlobalData.RemoteFile.UI.RemoteFileChooser;
import zalleRex.TestingSystem.Common.TestingMenuBar;
import zalleRex.Visual.Interface.DebugWindow;
import zalleRex.Visual.Interface.VersionsWindow;
import zalleRex.Visual.Menus.CredentialsBar.CredentialsMenuBar;
import zalleRex.Visual.Menus.VersionsMenuBar.VersionsMenuBar;
import zalleRex.Visual.Syntax.LightSPFEditorTheme;
import zalleRex.Visual.Windows.ComponentsWindow;
import zalleRex.Visual.Windows.DebugForm;
import zalleRex.Visual.Windows.MainForm;
import zalleRex.Visual.Windows.MainWindow;
import zalleRex.Visual.Windows.ProfilesForm;
import zalleRex.Visual.Windows.SearchReplaceForm;
import zalleRex.Visual.Windows.VersionsForm;

//An object of this class sets the UI theme and holds the global UI elements
public class MainUI extends UIModule_ {
	/**
	 * Public fields start as null and are filled by the matching getter; callers may also read
	 * them directly, where null means the object was not created yet.
	 */
	public MainWindow mainWindow = null;
	public SearchReplaceForm searchReplaceWindow = null;
	public ProfilesForm profilesWindow = null;
	/**
	 * Only CreateVersionsWindow assigns this field; no getter creates it.
	 */
	public VersionsWindow versionsWindow = null;
	public DebugWindow debugWindow = null;
	public RemoteFileChooser remoteFileChooser = null;
	
	/**
	 * The component window and the menu bars are package-private and reachable from outside only
	 * through their getters.
	 */
	ComponentsWindow componentsWindow = null;

	TestingMenuBar testingMenuBar = null;
	CredentialsMenuBar credentialsMenuBar = null;
	VersionsMenuBar versionsMenuBar = null;
	//======================================================================================
	public MainUI() {
		setTheme(new LightSPFEditorTheme());
	}
	//----------------------------------------------------------------------
	public TestingMenuBar getTestingMenuBar() {
		// The check-then-create has no locking, so one instance per field holds only while these
		// getters are called from a single thread.
		if (testingMenuBar == null) {
			testingMenuBar = new TestingMenuBar();
		}
		return testingMenuBar;
	}
	//----------------------------------------------------------------------
	public VersionsMenuBar getVersionsMenuBar() {
		if (versionsMenuBar == null) {
			versionsMenuBar = new VersionsMenuBar();
		}
		return versionsMenuBar;
	}
	//----------------------------------------------------------------------
	public CredentialsMenuBar getCredentialsMenuBar() {
		if (credentialsMenuBar == null) {
			credentialsMenuBar = new CredentialsMenuBar();
		}
		return credentialsMenuBar;
	}
	//----------------------------------------------------------------------
	public MainWindow getMainWindow() {
		if (mainWindow == null) {
			// The field has the MainWindow interface type, but the object built here is always a
			// MainForm.
			mainWindow = new MainForm();
		}
		return mainWindow;
	}
	//----------------------------------------------------------------------
	public boolean hasMainWindow() {
		// Reports whether the main window exists without creating it, unlike getMainWindow.
		return (mainWindow != null);
	}
	//----------------------------------------------------------------------	
	public ComponentsWindow getComponentsWindow() {
		if (componentsWindow == null) {
			componentsWindow = new ComponentsWindow();
		}
		return componentsWindow;
	}
	//----------------------------------------------------------------------
	public DebugWindow getDebugWindow() {
		if (debugWindow == null) {
			debugWindow = new DebugForm();
		}
		return debugWindow;
	}
	//----------------------------------------------------------------------
	public void HideSearchForm() {
		// Reads the field without a null check, so getSearchReplaceWindow must have been called
		// before; otherwise this throws NullPointerException.
		if (searchReplaceWindow.isVisible()) {
			searchReplaceWindow.setVisible(false);
		}	
	}
	//----------------------------------------------------------------------
	public VersionsWindow getVersionsWindow() {
		// Returns null until CreateVersionsWindow has been called.
		return versionsWindow;
	}
	//----------------------------------------------------------------------
	public SearchReplaceForm getSearchReplaceWindow() {
		if (searchReplaceWindow == null) {
			searchReplaceWindow = new SearchReplaceForm();
		}
		return searchReplaceWindow;
	}
	//----------------------------------------------------------------------
	public void ShowSearchForm(boolean replace) {
		// The mode is set and shown before the form is displayed or refreshed. This relies on the
		// same precondition as HideSearchForm, that the form was already created.
		searchReplaceWindow.setMode(replace);
		searchReplaceWindow.ShowMode();
		ShowSearchForm();
	}	
	//----------------------------------------------------------------------
	public void ShowSearchForm() {
		// An already visible form is refreshed in place rather than shown a second time.
		if (searchReplaceWindow.isVisible()) {
			searchReplaceWindow.Refresh();
		}
		else {
			searchReplaceWindow.Show();
		}
	}
	//----------------------------------------------------------------------
	public RemoteFileChooser getRemoteFileChooser() {
		if (remoteFileChooser == null) {
			remoteFileChooser = new RemoteFileChooser();
		}
		return remoteFileChooser;
	}
	//----------------------------------------------------------------------
	public void CreateVersionsWindow() {
		// Each call builds a new VersionsForm from the main module's root and replaces any earlier
		// one.
		versionsWindow = new VersionsForm(Global.mainModule.getRoot());
	}
	//----------------------------------------------------------------------
	public ProfilesForm getProfilesWindow() {
		if (profilesWindow == null) {
			profilesWindow = new ProfilesForm();
		}
		return profilesWindow;
	}
	//----------------------------------------------------------------------
}
