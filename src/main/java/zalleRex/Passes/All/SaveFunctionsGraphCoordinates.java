/*
 * Stores the on-screen position of each function vertex in the project database. canStart requires
 * the functions graph window to be shown and the graph to be non-empty. body then walks the
 * graph's vertex coordinate map, updating existing records and inserting the missing ones.
 */
package zalleRex.Passes.All;

import Common.Passes.Pass;

import zalleRex.Global;
import zalleRex.ProjectData.SapforData.Functions.FuncCoordinates;
import zalleRex.ProjectData.SapforData.Functions.UI.Graph.FunctionsGraphForm;

public class SaveFunctionsGraphCoordinates extends Pass {
	FunctionsGraphForm graphForm = null;
	
	@Override
	protected boolean needsAnimation() {
		return true;
	}

	@Override
	public String getIconPath() {
		return "/icons/ScreenShot.png";
	}

	@Override
	protected boolean canStart(Object ... args) {
		graphForm = Global.mainModule.getUI().getMainWindow().getProjectWindow().getFunctionsWindow().getFunctionsGraphWindow();
		if(!graphForm.isShown())
			Log.Writeln_( "Сначала отобразите граф" );
		if(Global.mainModule.getProject().functionsGraph.isEmpty())
			Log.Writeln_( "Граф процедур пуст" );
		// Both checks log independently, so both messages can appear together; the pass starts
		// only when the log stayed empty.
		return Log.isEmpty();		
	}

	@Override
	protected void body() throws Exception {
		for(String funcName : Global.mainModule.getProject().functionsGraph.vertexCoordinates.keySet()) {
			FuncCoordinates coords = null;
			// Records are keyed by function name; X is taken from the coordinate pair's key and Y
			// from its value.
			if(Global.mainModule.getProject().db.funcCoordinates.containsKey(funcName)) {
				coords = Global.mainModule.getProject().db.funcCoordinates.get(funcName);
				coords.name = funcName;
				coords.X = Global.mainModule.getProject().functionsGraph.vertexCoordinates.get(funcName).getKey();
				coords.Y = Global.mainModule.getProject().functionsGraph.vertexCoordinates.get(funcName).getValue();
				Global.mainModule.getProject().db.Update(coords);
			}
			else {
				coords = new FuncCoordinates();
				coords.name = funcName;
				coords.X = Global.mainModule.getProject().functionsGraph.vertexCoordinates.get(funcName).getKey();
				coords.Y = Global.mainModule.getProject().functionsGraph.vertexCoordinates.get(funcName).getValue();
				Global.mainModule.getProject().db.Insert(coords);
			}
		}
	}

}
