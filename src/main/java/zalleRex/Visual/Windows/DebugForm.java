/*
 * Builds a tree of nested split panes, restores their divider positions, and mounts seven tables
 * of the project database into their panels. ShowAll redraws the makefile, run configuration and
 * compilation task tables. The two output viewers show the current task's output file followed by
 * its errors file, both read from disk as UTF-8. The Drop and ShowNo methods just empty a viewer.
 * The task shown is always the one that is current in the matching table's view at the time of the
 * call.
 */
package zalleRex.Visual.Windows;

import Common.Utils.Utils_;
import Common.Visual.FormWithSplitters;

import zalleRex.Global;
import zalleRex.GlobalData.GlobalDatabase;
import zalleRex.GlobalData.Tasks.Task;
import zalleRex.Visual.Editor.Viewer;
import zalleRex.Visual.Interface.DebugWindow;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.io.File;
import java.nio.charset.StandardCharsets;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;

import org.apache.commons.io.FileUtils;

/**
 * "Компиляция и запуск" tab of the project window. Top: makefiles with their modules, run
 * configurations with their environment values and DVM parameters. Bottom: compilation tasks and
 * run tasks, each with the output of its current task.
 */
public class DebugForm implements DebugWindow, FormWithSplitters {
	//======================================================================================
	public JSplitPane SC121;
	/**
	 * Makefiles on the left, modules on the right, with a default divider at 300.
	 */
	public JSplitPane SC122;
	/**
	 * Run configurations on the left, the environment and DVM parameter tabs on the right, with a
	 * default divider at 400.
	 */
	public JSplitPane SC123;
	/**
	 * Compilation tasks above their output viewer.
	 */
	public JSplitPane SC124;
	/**
	 * Run tasks above their output viewer.
	 */
	public JSplitPane SC125;
	/**
	 * The top row: it joins SC122 and SC123.
	 */
	public JSplitPane SC126;
	/**
	 * The bottom row: it joins SC124 and SC125. SC121 stacks SC126 above this pane.
	 */
	public JSplitPane SC127;
	private JPanel content;
	private JPanel makefilesPanel;
	private JPanel modulesPanel;
	private JPanel runConfigurationsPanel;
	private JPanel environmentValuesPanel;
	private JPanel dvmParametersPanel;
	private JPanel compilationTasksPanel;
	private JPanel runTasksPanel;
	private Viewer compilationOutput;
	private Viewer runOutput;
	//----------------------------------------------------------------------
	public DebugForm() {
		// Creates the panels and split panes that LoadSplitters and the mountUI calls below depend
		// on.
		$$$setupUI$$$();
		LoadSplitters();
		// The database is read once here for mounting. The other methods fetch it again from the
		// main module on every call.
		GlobalDatabase db = Global.mainModule.getDb();
		db.makefiles.mountUI(makefilesPanel);
		db.modules.mountUI(modulesPanel);
		db.runConfigurations.mountUI(runConfigurationsPanel);
		db.environmentValues.mountUI(environmentValuesPanel);
		db.dvmParameters.mountUI(dvmParametersPanel);
		db.compilationTasks.mountUI(compilationTasksPanel);
		db.runTasks.mountUI(runTasksPanel);
	}
	//----------------------------------------------------------------------
	@Override
	public JPanel getContent() {
		return content;
	}
	//----------------------------------------------------------------------
	@Override
	public void ShowAll() {
		GlobalDatabase db = Global.mainModule.getDb();
		// The current row's key is read from each view before the redraw and handed back to
		// ShowUI.
		db.makefiles.ShowUI(db.makefiles.getUI().getCurrentPK(-1));
		db.runConfigurations.ShowUI(db.runConfigurations.getUI().getCurrentPK(-1));
		// Only these three tables are redrawn here. Modules, environment values, DVM parameters
		// and run tasks are not.
		db.compilationTasks.ShowUI();
	}
	//----------------------------------------------------------------------
	@Override
	public void DropRunTasksComparison() {
		runOutput.setText("");
	}
	//----------------------------------------------------------------------
	@Override
	public void DropCompilationTasksComparison() {
		compilationOutput.setText("");
	}
	//----------------------------------------------------------------------
	/**
	 * Shows the output of the current compilation task, which the compiling pass has just made
	 * current.
	 */
	@Override
	public void ShowLastCompilationTask() {
		GlobalDatabase db = Global.mainModule.getDb();
		// If the task table's view does not exist, the task is null and the viewer is emptied.
		ShowTask(compilationOutput, (db.compilationTasks.getUI() != null) ? db.compilationTasks.getUI().getCurrent() : null);
	}
	//----------------------------------------------------------------------
	@Override
	public void ShowCurrentRunTask() {
		GlobalDatabase db = Global.mainModule.getDb();
		ShowTask(runOutput, (db.runTasks.getUI() != null) ? db.runTasks.getUI().getCurrent() : null);
	}
	//----------------------------------------------------------------------
	@Override
	public void ShowLastRunTask() {
		// There is no separate "last" lookup: the current run task is the one shown.
		ShowCurrentRunTask();
	}
	//----------------------------------------------------------------------
	@Override
	public void ShowNoCurrentRunTask() {
		runOutput.setText("");
	}
	//----------------------------------------------------------------------
	/**
	 * The task's standard output followed by its errors; an empty view when there is no task.
	 */
	private static void ShowTask(Viewer viewer, Task task) {
		if (task == null) {
			viewer.setText("");
			return;
		}
		// The errors are read first so the code can decide on a separator. For example, output "a"
		// and errors "b" give "a\nb", while output "a" with no errors gives just "a".
		String errors = ReadText(task.getErrorsFile());
		viewer.setText(ReadText(task.getOutputFile()) + (errors.isEmpty() ? "" : ("\n" + errors)));
		viewer.setCaretPosition(0);
	}
	//----------------------------------------------------------------------
	/**
	 * A missing file reads as empty text; a failed read is logged and reads as empty text too.
	 */
	private static String ReadText(File file) {
		try {
			// A null file and a file that does not exist both give "", without touching the disk.
			return ((file != null) && file.exists()) ? FileUtils.readFileToString(file, StandardCharsets.UTF_8) : "";
		}
		catch (Exception ex) {
			// The read failure goes to the main log, and the caller gets "", so the viewer still
			// gets updated.
			Utils_.MainLog.PrintException(ex);
			return "";
		}
	}
	//----------------------------------------------------------------------
	private static JPanel createPanel() {
		return new JPanel(new BorderLayout(0, 0));
	}
	//----------------------------------------------------------------------
	private static JSplitPane createSplit(int orientation, int location, java.awt.Component left, java.awt.Component right) {
		// Every split in this form shares the 3-pixel divider; only the orientation and default
		// location vary.
		JSplitPane split = new JSplitPane(orientation, left, right);
		split.setDividerSize(3);
		split.setDividerLocation(location);
		return split;
	}
	//----------------------------------------------------------------------
	private void $$$setupUI$$$() {
		content = createPanel();
		content.setMinimumSize(new Dimension(-1, -1));
		makefilesPanel = createPanel();
		modulesPanel = createPanel();
		runConfigurationsPanel = createPanel();
		environmentValuesPanel = createPanel();
		dvmParametersPanel = createPanel();
		compilationTasksPanel = createPanel();
		runTasksPanel = createPanel();
		compilationOutput = new Viewer();
		runOutput = new Viewer();
		// The environment values tab comes first, so it is selected by default.
		JTabbedPane runSettingsTabs = new JTabbedPane();
		runSettingsTabs.addTab("Переменные окружения", environmentValuesPanel);
		runSettingsTabs.addTab("Параметры DVM", dvmParametersPanel);
		// Top: makefiles | modules | run configurations | environment values and DVM parameters.
		SC122 = createSplit(JSplitPane.HORIZONTAL_SPLIT, 300, makefilesPanel, modulesPanel);
		SC123 = createSplit(JSplitPane.HORIZONTAL_SPLIT, 400, runConfigurationsPanel, runSettingsTabs);
		SC126 = createSplit(JSplitPane.HORIZONTAL_SPLIT, 600, SC122, SC123);
		// Bottom: compilation tasks with their output | run tasks with their output.
		SC124 = createSplit(JSplitPane.VERTICAL_SPLIT, 200, compilationTasksPanel, new JScrollPane(compilationOutput));
		SC125 = createSplit(JSplitPane.VERTICAL_SPLIT, 200, runTasksPanel, new JScrollPane(runOutput));
		SC127 = createSplit(JSplitPane.HORIZONTAL_SPLIT, 600, SC124, SC125);
		SC121 = createSplit(JSplitPane.VERTICAL_SPLIT, 250, SC126, SC127);
		content.add(SC121, BorderLayout.CENTER);
	}
	//======================================================================================
}
