/*
 * Maps function names to vertex positions; FunctionsGraphUI draws from it and writes moved
 * positions back.
 */
package zalleRex.ProjectData.SapforData.Functions;

import java.util.LinkedHashMap;

import javafx.util.Pair;

/**
 * The laid-out functions graph of the project: the position of each function's vertex.
 */
public class FunctionsGraph {
    /**
     * LinkedHashMap keeps insertion order, so vertices are inserted in the order positions were
     * stored; each value pairs X with Y.
     */
    public LinkedHashMap<String, Pair<Double, Double>> vertexCoordinates = new LinkedHashMap<>();

    public boolean isEmpty() {
        return vertexCoordinates.isEmpty();
    }

    public void Clear() {
        vertexCoordinates.clear();
    }
}
