/*
 * Builds a popup of editing items over a JTextComponent, delegating cut, copy, paste and select
 * all to the component. Before each showing, CheckElementsVisibility records the current selection
 * and enables items from it and the component's editability. The strike items then replace the
 * selection with the text that Utils_ produces from the recorded selection.
 */
package Common.Visual.Menus;

import Common.Utils.Utils_;

import javax.swing.JMenuItem;
import javax.swing.text.JTextComponent;

/**
 * Cut, copy, paste and select all for a text component, plus strike-through of the selection.
 */
public class TextEditorMenu extends StyledPopupMenu {

    protected JTextComponent editor;
    /**
     * Set before each showing; null when nothing is selected.
     */
    protected String selectedText = null;

    protected JMenuItem m_cut, m_copy, m_paste, m_select_all, m_strike, m_unstrike;

    public TextEditorMenu(JTextComponent editor_in) {
        editor = editor_in;

        m_cut = new VisualiserMenuItem("Вырезать", "/icons/Editor/Cut.png");
        m_cut.addActionListener(e -> editor.cut());
        add(m_cut);

        m_copy = new VisualiserMenuItem("Копировать", "/icons/Editor/Copy.png");
        m_copy.addActionListener(e -> editor.copy());
        add(m_copy);

        m_paste = new VisualiserMenuItem("Вставить", "/icons/Editor/Paste.png");
        m_paste.addActionListener(e -> editor.paste());
        add(m_paste);

        m_select_all = new VisualiserMenuItem("Выделить всё", "/Common/icons/SelectAll.png");
        // Select all is never disabled here, since it needs neither a selection nor editability.
        m_select_all.addActionListener(e -> editor.selectAll());
        add(m_select_all);

        m_strike = new VisualiserMenuItem("Зачеркнуть");
        // Uses the text captured when the menu opened, not a fresh read; replaceSelection then
        // overwrites whatever is selected at click time.
        m_strike.addActionListener(e -> editor.replaceSelection(Utils_.strikeThrough(selectedText)));
        add(m_strike);

        m_unstrike = new VisualiserMenuItem("Отменить зачёркивание");
        m_unstrike.addActionListener(e -> editor.replaceSelection(Utils_.noStrikeThrough(selectedText)));
        add(m_unstrike);
    }

    @Override
    public void CheckElementsVisibility() {
        // getSelectedText gives null for an empty selection, which disables cut, copy and both
        // strike items.
        selectedText = editor.getSelectedText();
        boolean selected = selectedText != null;
        boolean editable = editor.isEditable();

        m_cut.setEnabled(selected && editable);
        m_copy.setEnabled(selected);
        // Paste needs only an editable component; with no selection it inserts at the caret.
        m_paste.setEnabled(editable);
        m_strike.setEnabled(selected && editable);
        m_unstrike.setEnabled(selected && editable);

        super.CheckElementsVisibility();
    }
}
