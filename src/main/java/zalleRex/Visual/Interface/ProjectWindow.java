/*
 * Contract of the project page, which hands out the arrays, functions and analysis tabs and lets
 * callers redraw, clear or focus each of its views. The two default methods group those calls.
 * ShowAllAnalyses redraws the analysis views. ShowNoAnalyses clears them, and also reaches through
 * the global main module to the versions window to clear the variants views.
 */
package zalleRex.Visual.Interface;

import Common.Visual.Trees.TreeForm;

import zalleRex.Global;

/**
 * The project page of the main window: files tree, opened file, analyses and the project's tabs.
 */
public interface ProjectWindow {
	public abstract ArraysWindow getArraysWindow();
	public abstract FunctionsWindow getFunctionsWindow();
	public abstract AnalysisWindow getAnalysisWindow();
	//----------------------------------------------------------------------
	public abstract void RefreshProjectFiles();
	public abstract void ShowSelectedDirectory();
	public abstract void ShowSelectedFile();
	public abstract void ShowNoSelectedFile();
	public abstract void ShowProjectSapforLog();
	public abstract void ShowFunctions();
	public abstract void ShowNoFunctions();
	public abstract void ShowIncludes();
	public abstract void ShowNoIncludes();
	public abstract void ShowFile();
	public abstract void ShowNoFile();
	public abstract void GotoFile(String fileName, int line, boolean focus);
	//----------------------------------------------------------------------
	public abstract void FocusFile();
	public abstract void FocusFileTabs();
	public abstract void FocusDependencies();
	public abstract void FocusArrays();
	public abstract void FocusFunctions();
	public abstract void FocusAnalysis();
	public abstract void FocusHierarchy();
	public abstract void FocusPoints();
	public abstract void FocusVersions();
	//----------------------------------------------------------------------
	public abstract void RefreshTabsNames();
	public abstract void RefreshProjectTreeAndMessages();
	public abstract TreeForm getFilesTreeForm();
	public abstract void SwitchScreen(boolean small);
	public abstract void ShowProjectView();
	public abstract void CollapseProjectTrees();
	public abstract void ExpandProjectTrees();
	//----------------------------------------------------------------------
	/**
	 * Shows the analysis views of the project: the SAPFOR log, includes, functions and arrays.
	 * The analysis tab is filled through getAnalysisWindow().ShowAll() by the analyses that own
	 * it; the opened file's own views are left to the callers.
	 */
	public default void ShowAllAnalyses() {
		ShowProjectSapforLog();
		ShowIncludes();
		ShowFunctions();
		// Arrays are drawn through the arrays tab itself, not through a method of this interface.
		getArraysWindow().ShowArrays();
	}
	/**
	 * Clears every analysis view of the project, the analysis tab and the variants tab included;
	 * the SAPFOR log is redrawn, since it stays.
	 */
	public default void ShowNoAnalyses() {
		ShowProjectSapforLog();
		ShowNoIncludes();
		ShowNoFunctions();
		getArraysWindow().ShowNoArrays();
		getAnalysisWindow().ShowNoAll();
		// The variants window comes from the main UI's versions window, not from this page. When
		// it is null the variants views are left as they are, while the clearings above still take
		// effect.
		VariantsWindow variants = Global.mainModule.getUI().getVersionsWindow().getVariantsWindow();
		if (variants != null) {
			// These five calls blank the distribution, the filter, both counts and the table, so
			// no variant data stays on screen once the analyses are cleared.
			variants.ShowNoProjectDistribution();
			variants.ShowNoVariantsFilter();
			variants.ShowNoTotalVariantsCount();
			variants.ShowNoFilteredVariantsCount();
			variants.ShowNoVariants();
		}
	}
}
