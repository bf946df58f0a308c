/*
 * Holds the DVM testing parameters (statistics flag, environments, per-dimension process bounds, a
 * total process cap and a cube flag) and turns them into process-grid strings for a test of a
 * given dimension. The copy constructor and SynchronizeFields share one copy path: base Settings
 * fields first, then the fields here. getMatrixes builds equal bound lists for every dimension and
 * seeds the first dimension. It hands the remaining dimensions to RunConfiguration.gen_rec, then
 * keeps only the grids whose process product fits max_proc_count.
 */
package zalleRex.TestingSystem.DVM.DVMSettings;

import Common.Database.Objects.DBObject;

import zalleRex.GlobalData.RunConfiguration.RunConfiguration;
import zalleRex.TestingSystem.Common.Settings.Settings;

import com.sun.org.glassfish.gmbal.Description;

import java.util.Vector;

public class DVMSettings extends Settings {
    public String environments = "";

    @Description("DEFAULT 0")
    public int Is_DVM_STAT = 0;

    public int cube = 0;
    public int max_proc_count = 4;
    public int min_dim_proc_count = 1;
    public int max_dim_proc_count = 4;

    public DVMSettings() {
    }

    public DVMSettings(DVMSettings src) {
        SynchronizeFields(src);
    }

    @Override
    public void SynchronizeFields(DBObject src) {
        super.SynchronizeFields(src);
        // The cast throws ClassCastException if src is another DBObject type.
        DVMSettings c = (DVMSettings) src;
        environments = c.environments;
        Is_DVM_STAT = c.Is_DVM_STAT;
        cube = c.cube;
        max_proc_count = c.max_proc_count;
        min_dim_proc_count = c.min_dim_proc_count;
        max_dim_proc_count = c.max_dim_proc_count;
    }

    public String printUsrPar() {
        return "Is_DVM_STAT=" + Is_DVM_STAT;
    }

    public Vector<String> getMatrixes(int testDim) {
        Vector<Vector<Integer>> grids = new Vector<>();
        Vector<String> res = new Vector<>();
        // A zero cap, or zero on both dimension bounds, yields one empty entry, meaning a single
        // run with no grid.
        if ((max_proc_count != 0) && ((min_dim_proc_count != 0) || (max_dim_proc_count != 0))) {

            if (testDim > 0) {
                Vector<String> min_border = new Vector<>();
                Vector<String> max_border = new Vector<>();
                for (int i = 1; i <= testDim; i++) {
                    min_border.add(String.valueOf(min_dim_proc_count));
                    max_border.add(String.valueOf(max_dim_proc_count));
                }
                // Both bound strings repeat one value testDim times, e.g. "1 1 1" and "4 4 4" for
                // testDim 3.
                Vector<Integer> from = RunConfiguration.getBounds(String.join(" ", min_border));
                Vector<Integer> to = RunConfiguration.getBounds(String.join(" ", max_border));
                // If parsing returns lists of the wrong or unequal length, an empty list is
                // returned instead.
                if (from.size() != to.size()) {
                    return res;
                }
                if (from.size() != testDim) {
                    return res;
                }
                // Seeds one single-element grid per first-dimension value, e.g. bounds 1..4 give
                // [1], [2], [3], [4].
                for (int j = from.get(0); j <= to.get(0); j++) {
                    Vector<Integer> m = new Vector<>();
                    grids.add(m);
                    m.add(j);
                }
                if (testDim > 1) {
                    RunConfiguration.gen_rec(from, to, grids, 1, testDim, cube == 1);
                }

                // Each grid becomes a space-joined string if its product fits the cap: with
                // max_proc_count 4, "2 2" is kept but "2 3" (6) is dropped.
                for (Vector<Integer> m : grids) {
                    Vector<String> ms = new Vector<>();
                    int proc = 1;
                    for (int i : m) {
                        ms.add(String.valueOf(i));
                        proc *= i;
                    }
                    if (proc <= max_proc_count) {
                        res.add(String.join(" ", ms));
                    }
                }
            } else
                res.add("");
        } else
            res.add("");
        return res;
    }

    public String getParamsText() {
        StringBuilder result = new StringBuilder();
        result.append("Is_DVM_STAT=").append(Is_DVM_STAT);
        return result.toString();
    }
}
