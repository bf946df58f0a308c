/*
 * Base node of the SAPFOR package trees, adding a font choice to DefaultMutableTreeNode.
 * Subclasses override getFont, and SapforPackageTreeRenderer reads it.
 */
package zalleRex.TestingSystem.SAPFOR.SapforTasksPackage.UI;

import Common.Visual.Fonts.VisualiserFonts;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * A node of a SAPFOR package tree; the tree renderer draws it with getFont().
 */
public class SapforPackageTreeNode extends DefaultMutableTreeNode {

    public SapforPackageTreeNode() {
        super();
    }

    public SapforPackageTreeNode(Object userObject) {
        super(userObject);
    }

    public VisualiserFonts getFont() {
        return VisualiserFonts.TreePlain;
    }
}
