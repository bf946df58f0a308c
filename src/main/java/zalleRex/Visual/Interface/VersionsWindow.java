/*
 * Contract of the versions tab: it exposes the versions tree form and the variants window, shows
 * or blocks the project's variants, and removes a given version from the comparison.
 */
package zalleRex.Visual.Interface;

import Common.Visual.Trees.TreeForm;

import zalleRex.ProjectData.Project.db_project_info;

import javax.swing.JPanel;

/**
 * Versions tab of the project window: the versions tree, the versions comparison and the
 * parallel variants of the open project.
 */
public interface VersionsWindow {
	public JPanel getContent();
	public abstract TreeForm getVersionsForm();
	public abstract VariantsWindow getVariantsWindow();
	public abstract void ShowProjectVariants();
	public abstract void ShowNoProjectVariants();
	public abstract void BlockVariants();
	public abstract void RemoveVersionFromComparison(db_project_info version);
}
