/*
 * Walks the arrays saved in the project's database and, for each one whose key appears among the
 * declared arrays, sets distributed from the saved state.
 */
package zalleRex.Passes.All;

import zalleRex.Passes.Project.CurrentProjectPass;
import zalleRex.ProjectData.DBArray.DBArray;
import zalleRex.ProjectData.SapforData.Arrays.ProjectArray;

/**
 * Gives the arrays found by the analyses the distribution states saved for them.
 */
public class RestoreSavedArrays extends CurrentProjectPass {
    @Override
    protected void body() throws Exception {
        for (DBArray saved : target.db.savedArrays.Data.values()) {
            ProjectArray array = target.declaredArrays.get(saved.UniqKey);
            // Saved arrays that the latest analysis no longer declares are skipped; a saved state
            // of "1" means distributed, and any other value means not distributed.
            if (array != null)
                array.distributed = saved.State.equals("1");
        }
    }
}
