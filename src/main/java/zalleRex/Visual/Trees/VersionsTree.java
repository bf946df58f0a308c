/*
 * Wraps the tree's default renderer to add selection marks and bold new versions, and maps mouse
 * actions onto the current version held by the main module. The renderer and LeftMouseAction1 both
 * read Global.versions_multiselection, so a mode switch must repaint the tree to refresh the
 * marks. currentName ties the tree to Current.Version, which both mouse actions read back.
 */
package zalleRex.Visual.Trees;

import Common.Visual.Selectable;
import Common.Visual.Trees.DataTree;

import zalleRex.Current;
import zalleRex.Global;
import zalleRex.Passes.PassCode;
import zalleRex.ProjectData.Project.db_project_info;

import java.awt.Component;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeCellRenderer;

/**
 * Tree of the versions of the current root: the selected node becomes the current version, a
 * double click opens that version as the current project. In the versions multiselection mode a
 * click switches the version's selection mark instead.
 */
public class VersionsTree extends DataTree {
	//======================================================================================
	public VersionsTree() {
		// The tree is built on the node of the main module's root.
		super(Global.mainModule.getRoot().node);
		// The old renderer is kept and called first, so the wrapper only changes the icon and font
		// of the component it returns.
		TreeCellRenderer base = getCellRenderer();
		setCellRenderer((tree, value, selected, expanded, leaf, row, hasFocus) -> {
			Component c = base.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
			// The renderer expects every node to be a DefaultMutableTreeNode.
			Object object = ((DefaultMutableTreeNode) value).getUserObject();
			// Selection marks are shown only in the multiselection mode.
			if (Global.versions_multiselection && (object instanceof Selectable) && (c instanceof JLabel))
				((JLabel) c).setIcon(((Selectable) object).GetSelectionIcon());
			// The versions made by the last transformations are in bold.
			if (object instanceof db_project_info)
				c.setFont(c.getFont().deriveFont(((db_project_info) object).is_new ? Font.BOLD : Font.PLAIN));
			return c;
		});
	}
	//----------------------------------------------------------------------
	@Override
	public Current currentName() {
		return Current.Version;
	}
	//----------------------------------------------------------------------
	@Override
	public void ShowCurrentObject() throws Exception {
	}
	//----------------------------------------------------------------------
	@Override
	public void LeftMouseAction1() {
		if (Global.versions_multiselection) {
			// The clicked version is already current and is read back through currentName.
			Object object = Global.mainModule.get(currentName());
			if (object instanceof Selectable) {
				((Selectable) object).SwitchSelection();
				// Repaints the tree so the node shows its new mark at once.
				updateUI();
			}
		}
	}
	//----------------------------------------------------------------------
	@Override
	public void LeftMouseAction2() {
		Object object = Global.mainModule.get(currentName());
		// With no current version, a double click does nothing.
		if (object != null)
			Global.mainModule.getPass(PassCode.OpenCurrentProject).Do(object);
	}
	//======================================================================================
}
