/*
 * Copy reads the editor's item for an editable box and the selected item otherwise; paste writes
 * clipboard text into the editor and is enabled only for editable boxes.
 */
package Common.Visual.Menus;

import Common.Utils.Utils_;

import javax.swing.JComboBox;
import javax.swing.JMenuItem;

/**
 * Copy and paste for the text of a combo box. Paste replaces the text and needs an editable box.
 */
public class TextComboBoxMenu extends StyledPopupMenu {

    JComboBox<String> box;
    JMenuItem m_copy, m_paste;

    public TextComboBoxMenu(JComboBox<String> box_in) {
        box = box_in;

        m_copy = new VisualiserMenuItem("Копировать", "/icons/Editor/Copy.png");
        m_copy.addActionListener(e -> {
            Object text = box.isEditable() ? box.getEditor().getItem() : box.getSelectedItem();
            // A null item, e.g. when nothing is selected, copies an empty string.
            Utils_.CopyToClipboard(text == null ? "" : text.toString());
        });
        add(m_copy);

        m_paste = new VisualiserMenuItem("Вставить", "/icons/Editor/Paste.png");
        m_paste.addActionListener(e -> box.getEditor().setItem(Utils_.getFromClipboard()));
        add(m_paste);
    }

    @Override
    public void CheckElementsVisibility() {
        // Checked at each showing, because the box's editability can change after the menu is
        // built.
        m_paste.setEnabled(box.isEditable());
        super.CheckElementsVisibility();
    }
}
