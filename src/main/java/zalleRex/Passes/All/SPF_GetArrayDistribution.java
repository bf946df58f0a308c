/*
 * Parses the ARRAYS answer into the project's array data: it rebuilds the declared arrays keyed by
 * getPK, the list of template dimensions in use, and a rules tree whose root is named after the
 * project. After the shared done steps it reapplies the saved distribution states through
 * RestoreSavedArrays, then refreshes the arrays window and, if it exists, the variants window.
 */
package zalleRex.Passes.All;

import Common.Utils.Utils_;

import zalleRex.Global;
import zalleRex.Passes.PassCode;
import zalleRex.Passes.Sapfor.SapforAnalysis;
import zalleRex.ProjectData.SapforData.Arrays.ProjectArray;
import zalleRex.ProjectData.SapforData.Arrays.TemplateDimension;

import java.util.LinkedHashMap;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * The arrays of the project and their distribution. The answer has a line
 * "A|name|file|line|unit|rank|distributed" for each array and "D|unit|name|template|dims" for each
 * distributed one; the rules tree groups the distributed arrays by their templates.
 */
public class SPF_GetArrayDistribution extends SapforAnalysis {
    @Override
    public String phase() {
        return "ARRAYS";
    }

    @Override
    protected void unpack(String packed) throws Exception {
        // Results of an earlier answer are cleared first, so only this answer is reflected.
        target.declaredArrays.clear();
        target.templateDimensions.clear();
        LinkedHashMap<String, DefaultMutableTreeNode> templates = new LinkedHashMap<>();
        target.rulesRoot = new DefaultMutableTreeNode(target.name);
        // Lines are handled in order, so an A line must come before any D line that names the same
        // array; a line with any other first field is ignored.
        for (String line : packed.split("\n")) {
            String[] data = line.split("\\|");
            if (data[0].equals("A")) {
                // Fields are taken by position: name from data[1], unit from data[4], file from
                // data[2] passed through toW, line from data[3], rank from data[5], and
                // distributed when data[6] is "1".
                ProjectArray array = new ProjectArray(data[1], data[4], Utils_.toW(data[2]), Integer.parseInt(data[3]),
                        Integer.parseInt(data[5]), data[6].equals("1"));
                target.declaredArrays.put(array.getPK(), array);
            } else if (data[0].equals("D")) {
                // A D line finds its array by unit and name joined with a dot, which must match
                // the key that getPK gave to the A line.
                ProjectArray array = target.declaredArrays.get(data[1] + "." + data[2]);
                array.template = data[3];
                array.dims = data[4];
                String[] dims = array.dims.split(",");
                // dims holds one comma-separated flag per template dimension, numbered from 1. For
                // template T with dims "1,0,1", dimensions 1 and 3 of T are added, each only if it
                // is not already listed.
                for (int i = 1; i <= dims.length; i++) {
                    // dimension is an effectively final copy of i so that the lambda can use it.
                    int dimension = i;
                    if (dims[i - 1].equals("1") && target.templateDimensions.stream().noneMatch(d -> d.template.equals(array.template) && (d.dimension == dimension)))
                        target.templateDimensions.add(new TemplateDimension(array.template, dimension));
                }
                // A template's node is created and added under the root on its first use, so
                // templates keep the order in which they first appear and arrays stay in answer
                // order under them.
                if (!templates.containsKey(array.template))
                    target.rulesRoot.add(templates.computeIfAbsent(array.template, DefaultMutableTreeNode::new));
                templates.get(array.template).add(new DefaultMutableTreeNode(array));
            }
        }
    }

    @Override
    protected void performDone() throws Exception {
        super.performDone();
        // Saved states are reapplied after the base done steps, so they override the distributed
        // flags just parsed.
        Global.mainModule.getPass(PassCode.RestoreSavedArrays).Do();
    }

    @Override
    protected void showDone() throws Exception {
        Global.mainModule.getUI().getMainWindow().getProjectWindow().getArraysWindow().ShowArrays();
        // The variants window may not exist yet, and its views are refreshed only when it does.
        if (Global.mainModule.getUI().getVersionsWindow().getVariantsWindow() != null) {
            Global.mainModule.getUI().getVersionsWindow().getVariantsWindow().ShowProjectDistribution();
            Global.mainModule.getUI().getVersionsWindow().getVariantsWindow().ShowVariantsFilter();
            Global.mainModule.getUI().getVersionsWindow().getVariantsWindow().ShowTotalVariantsCount();
            Global.mainModule.getUI().getVersionsWindow().getVariantsWindow().ShowFilteredVariantsCount();
        }
    }

    @Override
    protected void FocusResult() {
        Global.mainModule.getUI().getMainWindow().getProjectWindow().FocusArrays();
    }
}
