/*
 * Contract of the functions tab. It exposes its content panel, and the functions graph form with
 * the graph panel's sizes as a pair. Each Show call has a ShowNo call that clears the same view,
 * both for the whole function list and for the current function.
 */
package zalleRex.Visual.Interface;

import Common.Visual.FormWithSplitters;
import Common.Visual.VisualizerForm;

import zalleRex.ProjectData.SapforData.Functions.UI.Graph.FunctionsGraphForm;

import javafx.util.Pair;

import javax.swing.JPanel;

/**
 * Functions tab of the project window: the functions graph and the current function.
 */
public interface FunctionsWindow extends VisualizerForm, FormWithSplitters {
	public JPanel getContent();
	public abstract Pair<Integer, Integer> getFunctionsGraphPanelSizes();
	public abstract FunctionsGraphForm getFunctionsGraphWindow();
	public abstract void ShowFunctions();
	public abstract void ShowNoFunctions();
	public abstract void ShowCurrentFunction();
	public abstract void ShowNoCurrentFunction();
}
