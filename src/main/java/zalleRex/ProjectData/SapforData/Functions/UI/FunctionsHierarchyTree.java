/*
 * Shows the project's inlineRoot2 tree and stores the selected element under
 * Current.InlineGraphElement2. Showing the selection opens the file only for elements that carry a
 * file and line.
 */
package zalleRex.ProjectData.SapforData.Functions.UI;

import Common.Visual.Trees.DataTree;

import zalleRex.Current;
import zalleRex.Global;
import zalleRex.ProjectData.SapforData.FileObject;

/**
 * The tree of the current project's иерархия процедур.
 */
public class FunctionsHierarchyTree extends DataTree {

    public FunctionsHierarchyTree() {
        // The root is read once, when the tree is built.
        super(Global.mainModule.getProject().inlineRoot2);
    }

    @Override
    public Current currentName() {
        // This key is where selection goes, and ShowCurrentObject reads it back from mainModule.
        return Current.InlineGraphElement2;
    }

    /**
     * An element placed in a file shows that file at its line.
     */
    @Override
    public void ShowCurrentObject() throws Exception {
        Object object = Global.mainModule.get(currentName());
        // Elements that are not FileObjects, such as grouping nodes, are shown without opening
        // anything.
        if (object instanceof FileObject)
            Global.mainModule.getUI().getMainWindow().getProjectWindow().GotoFile(((FileObject) object).file, ((FileObject) object).line, false);
    }
}
