/*
 * Abstract context menu for selectable trees. It adds select-all and unselect-all items that call
 * the subclass's SelectAll, plus a pair of items that select or unselect all children of the node
 * under the tree's current name. CheckElementsVisibility relabels that pair with the node's
 * selection text and shows it only when the node's class is exactly the one getTargetClass
 * returns. After each action the tree is repainted with updateUI.
 */
package zalleRex.Visual.Menus;

import Common.Utils.Utils_;
import Common.Visual.Controls.StableMenuItem;
import Common.Visual.Menus.GraphMenu;
import Common.Visual.Menus.VisualiserMenuItem;
import Common.Visual.Selectable;
import Common.Visual.Trees.DataTree;
import Common.Visual.Trees.SelectableTree;

import zalleRex.Global;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;

/**
 * Subclasses supply the target class and what selecting or unselecting everything means.
 */
public abstract class SelectionTreeMenu extends GraphMenu<DataTree> {
	//======================================================================================
	VisualiserMenuItem m_select_for_current;
	VisualiserMenuItem m_unselect_for_current;
	VisualiserMenuItem m_select_all;
	VisualiserMenuItem m_unselect_all;
	//----------------------------------------------------------------------------------------
	public SelectionTreeMenu(SelectableTree tree_in) {
		super(tree_in, "");			
		addSeparator();
		m_select_all = new StableMenuItem("Выбрать всё", "/Common/icons/SelectAll.png");
		m_select_all.addActionListener( new ActionListener() {			
			@SuppressWarnings("synthetic-access")
			@Override
			public void actionPerformed(ActionEvent e) {
				// The subclass's SelectAll changes the data; updateUI then repaints the tree so
				// the new marks show.
				SelectAll(true);
				tree.updateUI();
			}
		});
		add(m_select_all);
		m_unselect_all = new StableMenuItem("Отменить всё", "/Common/icons/UnselectAll.png");
		m_unselect_all.addActionListener( new ActionListener() {			
			@SuppressWarnings("synthetic-access")
			@Override
			public void actionPerformed(ActionEvent e) {
				SelectAll(false);
				tree.updateUI();
			}
		});
		add(m_unselect_all);
		addSeparator();
		// Created with empty text; CheckElementsVisibility sets the label to name the current
		// node.
		m_select_for_current = new VisualiserMenuItem("");
		m_select_for_current.addActionListener( new AbstractAction() {			
			@SuppressWarnings("synthetic-access")
			@Override
			public void actionPerformed(ActionEvent e) {
				// Looks up the object by the tree's current name and acts only if it implements
				// Selectable; the repaint runs either way.
				Object o = Global.mainModule.get(tree.currentName());//Are we pointing to Selectable?
				if (o instanceof Selectable ) {
					((Selectable)o).SelectAllChildren(true);						
				}
				tree.updateUI();//To update SIGN!
			}
		});
		add(m_select_for_current);
		m_unselect_for_current = new VisualiserMenuItem("");
		m_unselect_for_current.addActionListener( new AbstractAction() {			
			@SuppressWarnings("synthetic-access")
			@Override
			public void actionPerformed(ActionEvent e) {
				Object o = Global.mainModule.get(tree.currentName());//Are we pointing to Selectable?
				if (o instanceof Selectable ) {
					((Selectable)o).SelectAllChildren(false);						
				}
				tree.updateUI();//To update SIGN!
			}
		});
		add(m_unselect_for_current);
	}
	//----------------------------------------------------------------------
	public abstract Class getTargetClass();
	//----------------------------------------------------------------------
	public abstract void SelectAll(boolean select);
	//----------------------------------------------------------------------
	@SuppressWarnings("synthetic-access")
	@Override
	public void CheckElementsVisibility() {
		Object current = Global.mainModule.get(tree.currentName());//Are we pointing to an object of the target class?
		// Exact class equality, not instanceof, so an object of a subclass of the target class
		// does not match and the pair stays hidden. The cast below assumes the target class
		// implements Selectable; otherwise it throws ClassCastException.
		if ((current != null) && (current.getClass().equals(getTargetClass()))) {
			String name = ((Selectable)current).getSelectionText();
			m_select_for_current.setText("Выбрать всё для " + Utils_.Brackets(name));
			m_unselect_for_current.setText("Отменить выбор всех для "+Utils_.Brackets(name));
			//Show menu items for Selectable elements
			m_select_for_current.setVisible(true);
			m_unselect_for_current.setVisible(true);				
		} else
		{
			// Also reached when nothing is found under the current name, that is when current is
			// null.
			m_select_for_current.setVisible(false);
			m_unselect_for_current.setVisible(false);				
		}
	}
	//======================================================================================
}
