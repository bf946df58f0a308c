/*
 * Shows the project's includesRoot tree and stores the selection under
 * Current.IncludeGraphElement. Only a selected project file opens, at its first line.
 */
package zalleRex.ProjectData.SapforData.Includes.UI;

import Common.Visual.Trees.DataTree;

import zalleRex.Current;
import zalleRex.Global;
import zalleRex.ProjectData.Files.DBProjectFile;

/**
 * The tree of the current project's зависимости по включению.
 */
public class IncludesTree extends DataTree {

    public IncludesTree() {
        // The root is read once, when the tree is built.
        super(Global.mainModule.getProject().includesRoot);
    }

    @Override
    public Current currentName() {
        return Current.IncludeGraphElement;
    }

    /**
     * A file of the tree opens in the editor.
     */
    @Override
    public void ShowCurrentObject() throws Exception {
        Object object = Global.mainModule.get(currentName());
        if (object instanceof DBProjectFile)
            Global.mainModule.getUI().getMainWindow().getProjectWindow().GotoFile(((DBProjectFile) object).name, 1, false);
    }
}
