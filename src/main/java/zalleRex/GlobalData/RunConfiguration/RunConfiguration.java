/*
 * Describes one way of launching a program on a machine. It is linked to a DVM compiler by key and
 * to its environment values through run_configuration_id. getBounds turns the min and max grid
 * texts into size lists. gen_rec enumerates every grid between those lists, one dimension at a
 * time, optionally keeping only cubic grids. Callers must seed the result with one empty grid;
 * from and to need at least dim entries.
 */
package zalleRex.GlobalData.RunConfiguration;

import Common.Database.Objects.iDBObject;
import Common.MainModule_;

import zalleRex.GlobalData.Compiler.Compiler;
import zalleRex.GlobalData.EnvironmentValue.EnvironmentValue;

import com.sun.org.glassfish.gmbal.Description;

import java.util.LinkedHashMap;
import java.util.Vector;

/**
 * How to launch a compiled program: launcher call and options, processor grids from minMatrix to
 * maxMatrix, program arguments, and the environment values and DVM parameters that refer to it.
 */
public class RunConfiguration extends iDBObject {
    @Description("DEFAULT -1")
    public int machine_id = -1;
    /**
     * The DVM compiler whose call is the launcher call; -1 when there is none.
     */
    @Description("DEFAULT -1")
    public int compiler_id = -1;
    public String LauncherCall = "";
    public String LauncherOptions = "";
    /**
     * Dimension of the processor grids; 0 runs without a grid.
     */
    public int dim = 0;
    /**
     * Only grids whose sizes are all equal.
     */
    public boolean cube = false;
    /**
     * Sizes separated by spaces, e.g. "1 1".
     */
    public String minMatrix = "";
    public String maxMatrix = "";
    public String args = "";

    public RunConfiguration() {
    }

    /**
     * Environment values and DVM parameters store the key of their configuration under this name.
     */
    @Override
    public String getFKName() {
        return "run_configuration_id";
    }

    public String printCube() {
        return cube ? "да" : "нет";
    }

    /**
     * The linked DVM compiler, or null.
     */
    public Compiler getCompiler() {
        return MainModule_.instance.getDb().getTable(Compiler.class).get(compiler_id);
    }

    /**
     * Name to value of this configuration's environment values, in table order.
     */
    public LinkedHashMap<String, String> getEnvMap() {
        LinkedHashMap<String, String> res = new LinkedHashMap<>();
        for (EnvironmentValue value : MainModule_.instance.getDb().getTable(EnvironmentValue.class).Data.values())
            if (value.run_configuration_id == id) res.put(value.name, value.value);
        return res;
    }

    /**
     * "2 2" gives [2, 2]. Words that are not integers are skipped.
     */
    public static Vector<Integer> getBounds(String bounds) {
        Vector<Integer> res = new Vector<>();
        // Trimming first avoids a leading empty word; splitting an empty string still yields one
        // empty word, which is skipped, so "" gives an empty list.
        for (String word : bounds.trim().split("\\s+"))
            if (!word.isEmpty())
                try {
                    res.add(Integer.parseInt(word));
                } catch (NumberFormatException ignored) {
                }
        return res;
    }

    /**
     * Extends every grid in res with each size of dimension dimIndex from from to to, then goes on
     * with the next dimension until dim. With cube, only sizes equal to the grid's first size are
     * taken, so every grid has equal sizes.
     */
    public static void gen_rec(Vector<Integer> from, Vector<Integer> to, Vector<Vector<Integer>> res, int dimIndex, int dim, boolean cube) {
        // Recursion ends once every dimension from 0 to dim-1 has been added.
        if (dimIndex >= dim) return;
        // A copy is taken because res is rebuilt in place. If res is empty it stays empty, and if
        // from exceeds to in some dimension every grid is dropped.
        Vector<Vector<Integer>> old = new Vector<>(res);
        res.clear();
        for (Vector<Integer> grid : old)
            for (int size = from.get(dimIndex); size <= to.get(dimIndex); size++) {
                // Example: from [1,1] and to [2,2] give [1,1], [1,2], [2,1] and [2,2]; with cube
                // only [1,1] and [2,2] remain.
                if (cube && !grid.isEmpty() && size != grid.get(0)) continue;
                Vector<Integer> extended = new Vector<>(grid);
                extended.add(size);
                res.add(extended);
            }
        gen_rec(from, to, res, dimIndex + 1, dim, cube);
    }
}
