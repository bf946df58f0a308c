/*
 * A non-modal dialog with no owner frame, hidden rather than disposed on close, so the same
 * instance and its fields are reused. A mode flag decides whether ShowMode shows the replace
 * controls. Show and Refresh take the text to find from the editor's selection. Each button builds
 * a fresh SearchContext from the current fields and runs one search operation through Perform,
 * against whichever file's editor is open at the moment of the click.
 */
package zalleRex.Visual.Windows;

import Common.Visual.UI;

import zalleRex.Global;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.WindowConstants;

import org.fife.ui.rtextarea.RTextArea;
import org.fife.ui.rtextarea.SearchContext;
import org.fife.ui.rtextarea.SearchEngine;
import org.fife.ui.rtextarea.SearchResult;

/**
 * Non-modal find and find-and-replace window over the editor of the opened file. In the find
 * mode the replace controls are hidden.
 */
public class SearchReplaceForm extends JDialog {
	//======================================================================================
	private boolean replace = false;
	private final JTextField tfFind = new JTextField(30);
	private final JTextField tfReplace = new JTextField(30);
	private final JLabel lReplace = new JLabel("Заменить на:");
	private final JCheckBox cbMatchCase = new JCheckBox("Учитывать регистр");
	private final JCheckBox cbWholeWord = new JCheckBox("Слово целиком");
	private final JCheckBox cbRegex = new JCheckBox("Регулярное выражение");
	private final JButton bNext = new JButton("Найти далее");
	private final JButton bPrevious = new JButton("Найти назад");
	private final JButton bReplace = new JButton("Заменить");
	private final JButton bReplaceAll = new JButton("Заменить всё");
	private final JLabel lResult = new JLabel(" ");
	//----------------------------------------------------------------------
	public SearchReplaceForm() {
		// Non-modal with a null frame, so the user can keep working in the editor while the window
		// is open.
		super((java.awt.Frame) null, "Поиск", false);
		// Hiding instead of disposing keeps the typed text and the flags for the next opening.
		setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);
		// A 2 by 2 grid: each label sits beside its field.
		JPanel fieldsPanel = new JPanel(new GridLayout(2, 2, 5, 5));
		fieldsPanel.add(new JLabel("Найти:"));
		fieldsPanel.add(tfFind);
		fieldsPanel.add(lReplace);
		fieldsPanel.add(tfReplace);
		JPanel flagsPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		flagsPanel.add(cbMatchCase);
		flagsPanel.add(cbWholeWord);
		flagsPanel.add(cbRegex);
		JPanel buttonsPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttonsPanel.add(bPrevious);
		buttonsPanel.add(bNext);
		buttonsPanel.add(bReplace);
		buttonsPanel.add(bReplaceAll);
		JPanel bottom = new JPanel(new BorderLayout());
		bottom.add(flagsPanel, BorderLayout.NORTH);
		bottom.add(buttonsPanel, BorderLayout.CENTER);
		bottom.add(lResult, BorderLayout.SOUTH);
		JPanel main = new JPanel(new BorderLayout(5, 5));
		main.add(fieldsPanel, BorderLayout.NORTH);
		main.add(bottom, BorderLayout.CENTER);
		setContentPane(main);
		bNext.addActionListener(e -> Find(true));
		bPrevious.addActionListener(e -> Find(false));
		bReplace.addActionListener(e -> Replace());
		bReplaceAll.addActionListener(e -> ReplaceAll());
		// Pressing Enter in the find field acts like "Найти далее".
		tfFind.addActionListener(e -> Find(true));
		// The window starts in find mode, since replace is false.
		ShowMode();
	}
	//----------------------------------------------------------------------
	public void setMode(boolean replace_in) {
		replace = replace_in;
	}
	//----------------------------------------------------------------------
	/**
	 * Shows or hides the replace controls for the current mode.
	 */
	public void ShowMode() {
		setTitle(replace ? "Поиск и замена" : "Поиск");
		lReplace.setVisible(replace);
		tfReplace.setVisible(replace);
		bReplace.setVisible(replace);
		bReplaceAll.setVisible(replace);
		// pack resizes the window to fit only the controls that are visible in the current mode.
		pack();
	}
	//----------------------------------------------------------------------
	/**
	 * Opens the window; the editor's selection, if any, becomes the text to find.
	 */
	public void Show() {
		Refresh();
		setLocationRelativeTo(getOwner());
		setVisible(true);
	}
	//----------------------------------------------------------------------
	public void Refresh() {
		RTextArea editor = getEditor();
		// A selection that spans lines is not copied; the find field keeps its earlier text.
		if ((editor != null) && (editor.getSelectedText() != null) && !editor.getSelectedText().contains("\n"))
			tfFind.setText(editor.getSelectedText());
		// Clears the previous outcome; a single space keeps the label's height.
		lResult.setText(" ");
		tfFind.requestFocus();
		// Selecting all lets new typing replace the old query.
		tfFind.selectAll();
	}
	//----------------------------------------------------------------------
	/**
	 * Removes the highlights of the found occurrences from the opened file's editor.
	 */
	public void ClearMarkers() {
		RTextArea editor = getEditor();
		if (editor != null)
			editor.clearMarkAllHighlights();
	}
	//----------------------------------------------------------------------
	/**
	 * The editor of the opened file, or null when no file is open.
	 */
	private static RTextArea getEditor() {
		// Null when no file is open or when the open file has no form yet.
		return (Global.mainModule.HasFile() && (Global.mainModule.getFile().form != null)) ?
				Global.mainModule.getFile().form.getEditor() : null;
	}
	//----------------------------------------------------------------------
	private SearchContext getContext(boolean forward) {
		SearchContext context = new SearchContext(tfFind.getText());
		// The replacement text is set in every mode; the find operations do not use it.
		context.setReplaceWith(tfReplace.getText());
		context.setMatchCase(cbMatchCase.isSelected());
		context.setWholeWord(cbWholeWord.isSelected());
		context.setRegularExpression(cbRegex.isSelected());
		// Replace and Replace all always search forward; only Find passes the direction through.
		context.setSearchForward(forward);
		// Every occurrence gets highlighted. That is why ClearMarkers exists, and why the find
		// status can report getMarkedCount.
		context.setMarkAll(true);
		return context;
	}
	//----------------------------------------------------------------------
	/**
	 * Runs one search operation; the window's status line reports the outcome.
	 */
	private void Perform(SearchOperation operation, boolean replacing) {
		RTextArea editor = getEditor();
		if (editor == null) {
			UI.Info("Нет открытого файла");
			return;
		}
		// An empty query does nothing and leaves the status line unchanged.
		if (tfFind.getText().isEmpty()) return;
		try {
			SearchResult result = operation.run(editor);
			// Three replacements show "Заменено: 3". A find shows how many occurrences are marked
			// in the whole text, not where the caret landed.
			lResult.setText(!result.wasFound() ? "Совпадений нет" :
					replacing ? ("Заменено: " + result.getCount()) : ("Найдено совпадений: " + result.getMarkedCount()));
		}
		catch (Exception ex) {
			// An invalid regular expression lands here.
			lResult.setText(ex.getMessage());
		}
	}
	//----------------------------------------------------------------------
	private interface SearchOperation {
		/**
		 * Lets the operations be written as lambdas that may throw, so Perform handles every
		 * failure in one place.
		 */
		SearchResult run(RTextArea editor) throws Exception;
	}
	//----------------------------------------------------------------------
	private void Find(boolean forward) {
		// The context is built when the click happens, so it reflects the fields and check boxes
		// as they are at that moment.
		Perform(editor -> SearchEngine.find(editor, getContext(forward)), false);
	}
	//----------------------------------------------------------------------
	private void Replace() {
		// Replaces the next match forward from the caret.
		Perform(editor -> SearchEngine.replace(editor, getContext(true)), true);
	}
	//----------------------------------------------------------------------
	private void ReplaceAll() {
		// Replaces every match in the editor in one call; the status shows the count that
		// SearchResult reports.
		Perform(editor -> SearchEngine.replaceAll(editor, getContext(true)), true);
	}
	//======================================================================================
}
