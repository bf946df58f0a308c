/*
 * Replaces every project file's loop list with the loops in SAPFOR's loop graph answer, then
 * refreshes the open file's analyses view. Each L line adds a Loop with its start line, end line
 * and level to the file it names. The file is looked up after its name passes through Utils_.toW.
 */
package zalleRex.Passes.All;

import Common.Utils.Utils_;

import zalleRex.Global;
import zalleRex.Passes.Sapfor.SapforAnalysis;
import zalleRex.ProjectData.Files.DBProjectFile;
import zalleRex.ProjectData.SapforData.Loops.Loop;

/**
 * The loops of the project's files: a line of the answer is "L|file|start|end|level".
 */
public class SPF_GetGraphLoops extends SapforAnalysis {
    @Override
    public String phase() {
        return "LOOP_GRAPH";
    }

    @Override
    protected void unpack(String packed) throws Exception {
        // All files are cleared, not only those in the answer, so a file whose loops vanished
        // shows none.
        for (DBProjectFile file : target.db.files.Data.values())
            file.loops.clear();
        for (String line : packed.split("\n")) {
            String[] data = line.split("\\|");
            if (data[0].equals("L"))
                target.db.files.get(Utils_.toW(data[1])).loops.add(new Loop(Utils_.toW(data[1]),
                        Integer.parseInt(data[2]), Integer.parseInt(data[3]), Integer.parseInt(data[4])));
        }
    }

    @Override
    protected void showDone() throws Exception {
        // The analyses view is refreshed only when a file is open, since getFile().form is read.
        if (Global.mainModule.HasFile())
            Global.mainModule.getFile().form.ShowAllAnalyses();
    }
}
