/*
 * Chooses a tree font from the type of each node's object and leaves everything else to the styled
 * base renderer. The base call sets the text and colours first, and the font set afterwards
 * replaces the font the base chose.
 */
package zalleRex.Visual.Trees;

import Common.MainModule_;
import Common.Visual.Fonts.VisualiserFonts;
import Common.Visual.Trees.StyledTreeCellRenderer;

import zalleRex.ProjectData.SapforData.FileObject;
import zalleRex.ProjectData.SapforData.FileObjectWithMessages;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Renders the nodes of a file's graph trees: objects that messages can point at in bold, other
 * file objects plain, and group nodes (plain values such as strings) in italics.
 */
public class GraphTreeCellRenderer extends StyledTreeCellRenderer {
	//======================================================================================
	public GraphTreeCellRenderer() {
		super();
	}
	//----------------------------------------------------------------------
	@Override
	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus) {
		super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
		// A DefaultMutableTreeNode is unwrapped to its user object; any other value is tested as
		// it is.
		Object object = (value instanceof DefaultMutableTreeNode) ? ((DefaultMutableTreeNode) value).getUserObject() : value;
		VisualiserFonts font;
		// FileObjectWithMessages is tested first, so an object that is also a FileObject still
		// gets bold.
		if (object instanceof FileObjectWithMessages)
			font = VisualiserFonts.TreeBold;
		else if (object instanceof FileObject)
			font = VisualiserFonts.TreePlain;
		else
			font = VisualiserFonts.TreeItalic;
		// The font comes from the current theme, so the renderer follows a theme change on its
		// next paint.
		setFont(MainModule_.instance.getUI().getTheme().Fonts.get(font));
		// Without an icon of its own, the node keeps the look and feel's leaf or folder icon.
		return this;
	}
	//======================================================================================
}
