package zalleRex.ProjectData.SapforData.Functions.UI.Graph;

import zalleRex.Global;
import zalleRex.Passes.PassCode;

import com.mxgraph.swing.mxGraphComponent;
import com.mxgraph.view.mxGraph;

import javax.swing.Timer;

/**
 * The drawing of the project's functions graph.
 */
public class FunctionsGraphUI extends mxGraphComponent {
    /**
     * Reruns the layout of the graph once the filters stop changing for a second.
     */
    public static Timer ffTimer = new Timer(1000, e -> Global.mainModule.getPass(PassCode.SPF_GetGraphFunctionPositions).Do());

    public FunctionsGraphUI() {
        super(new mxGraph());
        // An empty graph is drawn as an empty component.
        if (!Global.mainModule.getProject().functionsGraph.isEmpty())
            Draw();
    }

    /**
     * Draws the functions at their positions and the calls between them.
     */
    private void Draw() {
        throw new UnsupportedOperationException();
    }
}
