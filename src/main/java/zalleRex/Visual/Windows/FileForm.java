/*
 * One instance per open project file. It builds the editor and the output tabs, restores the
 * splitter, and connects a caret listener that updates the status line while events_on is true.
 * Messages are gathered from the project database's error, warning and note tables by matching
 * each message's file name against this file's name, then sorted by line. Code that moves the
 * caret itself wraps the move in EventsOff and EventsOn; EventsOn then redraws the position once.
 */
package zalleRex.Visual.Windows;

import Common.Visual.FormWithSplitters;

import zalleRex.ProjectData.Files.DBProjectFile;
import zalleRex.ProjectData.Files.UI.Editor.SPFEditor;
import zalleRex.ProjectData.Messages.Message;
import zalleRex.ProjectData.Messages.MessagesDBTable;
import zalleRex.Visual.Editor.Viewer;

import java.awt.BorderLayout;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;

import org.fife.ui.rtextarea.RTextScrollPane;

/**
 * Editor tab of one project file: the editor above; below it the file's messages, the
 * compilation output and the GCOV log; a status line with the caret position and the file's
 * language style.
 */
public class FileForm implements FormWithSplitters {
	//======================================================================================
	public JSplitPane SC131;
	/**
	 * The file this tab edits. Its father is the project whose database messages and compilation
	 * output are shown here.
	 */
	private final DBProjectFile file;
	private JPanel content;
	private SPFEditor editor;
	private JTabbedPane outputTabs;
	private Viewer messagesText;
	private Viewer compilationOutText;
	private Viewer gcovText;
	private JLabel lPosition;
	private JLabel lStyle;
	/**
	 * While false, caret moves do not update the status line (the caller moves the caret itself).
	 */
	private boolean events_on = true;
	//----------------------------------------------------------------------
	public FileForm(DBProjectFile file_in) {
		file = file_in;
		$$$setupUI$$$();
		// Runs once the split pane exists.
		LoadSplitters();
		// Can only be added after setup, which creates the editor.
		editor.addCaretListener(e -> {
			if (events_on) ShowPosition();
		});
		// Fills the status line, the message list and the loop highlights before the tab is first
		// shown.
		ShowPosition();
		ShowStyle();
		ShowMessages();
		ShowAllAnalyses();
	}
	//----------------------------------------------------------------------
	public JPanel getContent() {
		return content;
	}
	//----------------------------------------------------------------------
	public SPFEditor getEditor() {
		return editor;
	}
	//----------------------------------------------------------------------
	private void ShowPosition() {
		lPosition.setText("Строка: " + editor.getCurrentLine() + "  Позиция: " + (editor.getCaretOffsetFromLineStart() + 1));
	}
	//----------------------------------------------------------------------
	/**
	 * Lists the errors, warnings and notes of this file kept in the project's database, one line
	 * each, ordered by kind.
	 */
	public void ShowMessages() {
		StringBuilder res = new StringBuilder();
		// With no project or no project database, the message view is simply emptied.
		if (file.father != null && file.father.db != null) {
			addMessages(res, "Ошибка", file.father.db.errors);
			addMessages(res, "Предупреждение", file.father.db.warnings);
			addMessages(res, "Примечание", file.father.db.notes);
		}
		messagesText.setText(res.toString());
		messagesText.setCaretPosition(0);
	}
	//----------------------------------------------------------------------
	private void addMessages(StringBuilder res, String kind, MessagesDBTable<? extends Message> table) {
		if (table == null) return;
		for (Message message : getFileMessages(table))
			res.append(kind).append(", строка ").append(message.line).append(": ").append(message.value).append("\n");
	}
	//----------------------------------------------------------------------
	private Vector<Message> getFileMessages(MessagesDBTable<? extends Message> table) {
		Vector<Message> res = new Vector<>();
		// Only messages whose file equals this file's name are kept.
		for (Message message : table.Data.values())
			if (message.file.equals(file.name)) res.add(message);
		// Sorted by line. List.sort is stable, so messages on the same line keep the order in
		// which the table yielded them.
		res.sort((m1, m2) -> Integer.compare(m1.line, m2.line));
		return res;
	}
	//----------------------------------------------------------------------
	public void ShowNoMessages() {
		messagesText.setText("");
	}
	//----------------------------------------------------------------------
	/**
	 * Moves the editor to the first error of this file, if it has one.
	 */
	public void ShowFirstError() {
		// Does nothing when the project, its database or its error table is missing.
		if (file.father == null || file.father.db == null || file.father.db.errors == null) return;
		Vector<Message> errors = getFileMessages(file.father.db.errors);
		if (!errors.isEmpty()) {
			// Index 0 is the messages tab.
			outputTabs.setSelectedIndex(0);
			// After sorting, the first element is the error with the smallest line number.
			editor.gotoLine(errors.firstElement().line);
		}
	}
	//----------------------------------------------------------------------
	public void ShowAllAnalyses() {
		editor.HighlightLoops();
	}
	//----------------------------------------------------------------------
	public void ShowNoAnalyses() {
		editor.ClearLoopsHighLights();
	}
	//----------------------------------------------------------------------
	public void ShowNoGCOVLog() {
		gcovText.setText("");
		editor.ClearGCOVHighlights();
	}
	//----------------------------------------------------------------------
	public void ShowCompilationOutput() {
		// Shows the project's whole compilation output, which belongs to the project rather than
		// to this file alone.
		compilationOutText.setText(file.father.compilation_output);
		compilationOutText.setCaretPosition(0);
	}
	//----------------------------------------------------------------------
	public void FocusCompilationOut() {
		// Index 1 is the compilation output tab.
		outputTabs.setSelectedIndex(1);
	}
	//----------------------------------------------------------------------
	/**
	 * The status line names the style; the editor's margin line follows its width limit.
	 */
	public void ShowStyle() {
		lStyle.setText("Стиль: " + file.style.getDescription());
		// A margin above 0 turns the margin line on at that column; for example, 72 puts it at
		// column 72. A margin of 0 turns it off and leaves its position unchanged.
		editor.setMarginLineEnabled(file.style.getMargin() > 0);
		if (file.style.getMargin() > 0)
			editor.setMarginLinePosition(file.style.getMargin());
	}
	//----------------------------------------------------------------------
	public void EventsOff() {
		events_on = false;
	}
	//----------------------------------------------------------------------
	public void EventsOn() {
		events_on = true;
		// Caret moves made while events were off were not shown, so the position is redrawn once
		// here.
		ShowPosition();
	}
	//----------------------------------------------------------------------
	private void $$$setupUI$$$() {
		content = new JPanel(new BorderLayout(0, 0));
		editor = new SPFEditor(file);
		RTextScrollPane editorScroll = new RTextScrollPane(editor);
		editorScroll.setLineNumbersEnabled(true);
		messagesText = new Viewer();
		compilationOutText = new Viewer();
		gcovText = new Viewer();
		outputTabs = new JTabbedPane();
		outputTabs.addTab("Сообщения", new JScrollPane(messagesText));
		outputTabs.addTab("Вывод компиляции", new JScrollPane(compilationOutText));
		outputTabs.addTab("GCOV", new JScrollPane(gcovText));
		SC131 = new JSplitPane(JSplitPane.VERTICAL_SPLIT, editorScroll, outputTabs);
		SC131.setDividerSize(3);
		SC131.setDividerLocation(450);
		// A resize weight of 1.0 gives all extra height to the editor when the window grows, so
		// the output tabs keep their height.
		SC131.setResizeWeight(1.0);
		content.add(SC131, BorderLayout.CENTER);
		JToolBar status = new JToolBar();
		// Keeps the status bar from being dragged out of the tab.
		status.setFloatable(false);
		lPosition = new JLabel();
		lStyle = new JLabel();
		status.add(lPosition);
		status.addSeparator();
		status.add(lStyle);
		content.add(status, BorderLayout.SOUTH);
	}
	//======================================================================================
}
