/*
 * Draws the project's functions graph with JGraphX from the stored vertex positions and the calls
 * of each function. Vertices are named by function name, which ties the drawing back to
 * functionsGraph: moving a vertex writes its new top-left corner into vertexCoordinates under that
 * name. Nothing is drawn, and no move listener is added, when the graph holds no positions. The
 * shared timer reruns the positions pass after a second without changes.
 */
package zalleRex.ProjectData.SapforData.Functions.UI.Graph;

import zalleRex.Global;
import zalleRex.Passes.PassCode;
import zalleRex.ProjectData.Project.db_project_info;
import zalleRex.ProjectData.SapforData.Functions.FuncCall;
import zalleRex.ProjectData.SapforData.Functions.FuncInfo;
import zalleRex.ProjectData.SapforData.Functions.FunctionType;

import com.mxgraph.model.mxCell;
import com.mxgraph.model.mxGeometry;
import com.mxgraph.swing.mxGraphComponent;
import com.mxgraph.util.mxEvent;
import com.mxgraph.view.mxGraph;

import java.util.LinkedHashMap;
import java.util.Map;

import javafx.util.Pair;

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
        // Each component gets a fresh mxGraph, so no cells are shared between drawings.
        super(new mxGraph());
        // The graph shows the calls found by the analysis; the user moves functions but draws no calls.
        setConnectable(false);
        // An empty graph is drawn as an empty component.
        if (!Global.mainModule.getProject().functionsGraph.isEmpty())
            Draw();
    }

    /**
     * Draws the functions at their positions, coloured by their kind, and the calls between them.
     * A function moved with the mouse keeps its new position, for saving.
     */
    private void Draw() {
        db_project_info project = Global.mainModule.getProject();
        mxGraph graph = getGraph();
        // Maps each function name to its cell, so edges can find both ends by name.
        LinkedHashMap<String, Object> vertices = new LinkedHashMap<>();
        // Batching the inserts between beginUpdate and endUpdate makes the model fire its change
        // events once.
        graph.getModel().beginUpdate();
        try {
            for (Map.Entry<String, Pair<Double, Double>> vertex : project.functionsGraph.vertexCoordinates.entrySet()) {
                // A stored name may have no FuncInfo; such a vertex is coloured as NotFound.
                FuncInfo function = project.allFunctions.get(vertex.getKey());
                // The name is both the cell id and its label, and the id is what the move listener
                // uses as the key; every vertex is 90 by 30.
                vertices.put(vertex.getKey(), graph.insertVertex(graph.getDefaultParent(), vertex.getKey(), vertex.getKey(),
                        vertex.getValue().getKey(), vertex.getValue().getValue(), 90, 30,
                        "fillColor=" + getColor((function == null) ? FunctionType.NotFound : function.type)));
            }
            // An edge is added only when both caller and callee were drawn, so calls to functions
            // without positions are dropped.
            for (FuncInfo function : project.allFunctions.values())
                for (FuncCall call : function.calls)
                    if (vertices.containsKey(function.funcName) && vertices.containsKey(call.funcName))
                        graph.insertEdge(graph.getDefaultParent(), null, "", vertices.get(function.funcName), vertices.get(call.funcName));
        } finally {
            // In finally, so an exception while inserting still closes the update.
            graph.getModel().endUpdate();
        }
        // Registered after drawing, so the inserts above do not fire it.
        graph.addListener(mxEvent.CELLS_MOVED, (sender, event) -> {
            for (Object cell : (Object[]) event.getProperty("cells"))
                if (graph.getModel().isVertex(cell)) {
                    mxGeometry geometry = graph.getModel().getGeometry(cell);
                    // Stores the vertex's new top-left corner; edges are skipped by the vertex
                    // check.
                    project.functionsGraph.vertexCoordinates.put(((mxCell) cell).getId(), new Pair<>(geometry.getX(), geometry.getY()));
                }
        });
    }

    /**
     * Default and any other kind not listed share the last fill colour.
     */
    private static String getColor(FunctionType type) {
        switch (type) {
            case Main:
                return "#ffd27f";
            case Standard:
                return "#d0d0d0";
            case NotFound:
                return "#ffb0b0";
            default:
                return "#b0d8ff";
        }
    }
}
