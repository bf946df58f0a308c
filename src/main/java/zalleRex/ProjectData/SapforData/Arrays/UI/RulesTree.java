/*
 * Shows the current project's rulesRoot as a styled tree, read once when the tree is built.
 */
package zalleRex.ProjectData.SapforData.Arrays.UI;

import Common.Visual.Trees.StyledTree;

import zalleRex.Global;

/**
 * The tree of the current project's distribution rules of arrays.
 */
public class RulesTree extends StyledTree {

    public RulesTree() {
        super(Global.mainModule.getProject().rulesRoot);
    }
}
