/*
 * Builds the project toolbar: the view menu, an analyses menu and a transformations menu filled
 * from pass codes, a debug-results button and a collapse toggle. Menu items are made by the passes
 * registered in the main module, so a code without a pass gets no item. The toggle flips a global
 * property, collapses or expands the project window's trees to match, and redraws its own icon
 * from the same property.
 */
package zalleRex.Visual.Menus.ProjectMenuBar;

import Common.Passes.Pass;
import Common.Utils.Utils_;
import Common.Visual.Menus.VisualiserMenu;
import Common.Visual.Menus.VisualiserMenuBar;

import zalleRex.Global;
import zalleRex.Passes.PassCode;

import javax.swing.JButton;
import javax.swing.JMenu;

/**
 * Toolbar of the project trees: the project view, analyses, transformations, cleaning, and the
 * switch that collapses or expands the project trees.
 */
public class ProjectMenuBar extends VisualiserMenuBar {
	//======================================================================================
	public ProjectViewMenu projectViewMenu;
	JButton bCollapse;
	//----------------------------------------------------------------------
	public ProjectMenuBar() {
		// The field is assigned inline, so getProjectViewMenu returns the same menu the bar shows.
		addMenus(projectViewMenu = new ProjectViewMenu());
		JMenu mAnalyses = new VisualiserMenu("Анализ", "/icons/Analyses.png");
		// Items appear in the order the codes are listed, so CleanAnalyses comes last, after the
		// analyses.
		addPassItems(mAnalyses,
				PassCode.SPF_ParseFilesWithOrder,
				PassCode.SPF_GetIncludeDependencies,
				PassCode.SPF_GetGraphFunctions,
				PassCode.SPF_GetGraphLoops,
				PassCode.SPF_GetArrayDistribution,
				PassCode.CleanAnalyses);
		JMenu mTransformations = new VisualiserMenu("Преобразования", "/icons/Transformations.png");
		addPassItems(mTransformations,
				PassCode.SPF_RemoveDvmDirectives,
				PassCode.SPF_RemoveDvmDirectivesToComments,
				PassCode.SPF_RemoveDvmIntervals,
				PassCode.SPF_RemoveOmpDirectives,
				PassCode.SPF_RemoveComments,
				PassCode.SPF_RemoveDeadCode,
				PassCode.SPF_RemoveUnusedFunctions,
				PassCode.SPF_RemoveDistArraysFromIO,
				PassCode.SPF_RenameIncludes,
				PassCode.SPF_LoopUnrolling,
				PassCode.SPF_PrivateExpansion,
				PassCode.SPF_PrivateShrinking,
				PassCode.SPF_PrivateRemoving,
				PassCode.SPF_ResolveCommonBlockConflicts,
				PassCode.SPF_ResolveParallelRegionConflicts,
				PassCode.SPF_SharedMemoryParallelization,
				PassCode.CombineFiles,
				PassCode.PrepareForModulesAssembly,
				PassCode.DVMConvertProject);
		addMenus(mAnalyses, mTransformations);
		addPasses(PassCode.DeleteDebugResults);
		bCollapse = new JButton();
		bCollapse.setFocusPainted(false);
		bCollapse.setBorderPainted(false);
		bCollapse.addActionListener(e -> {
			// The flag is switched and saved first, so the branch below reads the new value.
			Global.properties.switchAndUpdateFlag("collapseProjectTrees");
			if (Global.properties.collapseProjectTrees)
				Global.mainModule.getUI().getMainWindow().getProjectWindow().CollapseProjectTrees();
			else
				Global.mainModule.getUI().getMainWindow().getProjectWindow().ExpandProjectTrees();
			// The icon and tooltip are redrawn after the switch, so they describe what the next
			// click will do.
			ShowCollapseButton();
		});
		add(bCollapse);
		// Sets the first icon and tooltip from the saved flag, before any click.
		ShowCollapseButton();
	}
	//----------------------------------------------------------------------
	/**
	 * One menu item per code; codes with no registered pass are skipped.
	 */
	private static void addPassItems(JMenu menu, PassCode... codes) {
		for (PassCode code : codes) {
			// A code with no registered pass gives null and is skipped.
			Pass pass = Global.mainModule.getPass(code);
			if (pass != null)
				menu.add(pass.createMenuItem());
		}
	}
	//----------------------------------------------------------------------
	private void ShowCollapseButton() {
		// The icon shows the action of a click: ExpandDown while the trees are collapsed,
		// CollapseUp otherwise.
		bCollapse.setIcon(Utils_.getIcon(Global.properties.collapseProjectTrees ? "/Common/icons/ExpandDown.png" : "/Common/icons/CollapseUp.png"));
		bCollapse.setToolTipText(Global.properties.collapseProjectTrees ? "Показать деревья проекта" : "Скрыть деревья проекта");
	}
	//----------------------------------------------------------------------
	public ProjectViewMenu getProjectViewMenu() {
		return projectViewMenu;
	}
	//======================================================================================
}
