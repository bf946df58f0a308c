package zalleRex.ProjectData.SapforData.Includes.UI;

import Common.Visual.Trees.DataTree;

import zalleRex.Current;
import zalleRex.Global;
import zalleRex.ProjectData.SapforData.FileObject;

/**
 * The tree of the current project's зависимости по включению.
 */
public class IncludesTree extends DataTree {

    public IncludesTree() {
        super(Global.mainModule.getProject().includesRoot);
    }

    @Override
    public Current currentName() {
        return Current.IncludeGraphElement;
    }

    /**
     * An element placed in a file shows that file at its line.
     */
    @Override
    public void ShowCurrentObject() throws Exception {
        Object object = Global.mainModule.get(currentName());
        if (object instanceof FileObject)
            Global.mainModule.getUI().getMainWindow().getProjectWindow().GotoFile(((FileObject) object).file, ((FileObject) object).line, false);
    }
}
