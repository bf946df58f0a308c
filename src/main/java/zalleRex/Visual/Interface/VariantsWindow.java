/*
 * Contract of the variants form. Every view of the project's parallel variants has a Show call
 * that draws it and a ShowNo call that blanks it, and callers such as ShowNoAnalyses use them in
 * pairs. The filter also has ShowVariantsFilterButtons, and the table has RefreshVariants besides
 * ShowVariants.
 */
package zalleRex.Visual.Interface;

import Common.Visual.FormWithSplitters;
import Common.Visual.VisualizerForm;

import javax.swing.JPanel;

/**
 * Parallel variants of the project: distribution, filter and the variants table with its counts.
 */
public interface VariantsWindow extends VisualizerForm, FormWithSplitters {
	public JPanel getContent();
	public abstract void ShowProjectDistribution();
	public abstract void ShowNoProjectDistribution();
	public abstract void ShowVariantsFilterButtons();
	public abstract void ShowVariantsFilter();
	public abstract void ShowNoVariantsFilter();
	public abstract void ShowFilteredVariantsCount();
	public abstract void ShowNoFilteredVariantsCount();
	public abstract void ShowTotalVariantsCount();
	public abstract void ShowNoTotalVariantsCount();
	public abstract void ShowVariants();
	public abstract void RefreshVariants();
	public abstract void ShowNoVariants();
}
