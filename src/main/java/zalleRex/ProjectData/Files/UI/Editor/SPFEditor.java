/*
 * Shows and edits one project file in a syntax-highlighting text area: the file's language picks
 * the highlighting, its style the margin line, and the editor opens at the stored last line. Edits
 * are reported to SAPFOR through one flag shared by all editors, so only the first edit after
 * parsing resets the analyses. Loop marks and gcov marks are kept in separate tag lists, so each
 * kind can be cleared without touching the other. The line methods convert between SAPFOR's
 * 1-based lines and the text area's 0-based ones.
 */
package zalleRex.ProjectData.Files.UI.Editor;

import zalleRex.Global;
import zalleRex.ProjectData.Files.DBProjectFile;
import zalleRex.ProjectData.SapforData.Loops.Loop;
import zalleRex.Utils;
import zalleRex.Visual.Editor.BaseEditor;
import zalleRex.Visual.Editor.CaretInfo;
import zalleRex.Visual.Interface.SPFEditorInterface;
import zalleRex.Visual.Menus.MainEditorMenu;

import java.awt.Color;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.Vector;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultHighlighter;
import javax.swing.text.Highlighter;

import org.fife.ui.rsyntaxtextarea.AbstractTokenMakerFactory;
import org.fife.ui.rsyntaxtextarea.TokenMakerFactory;

/**
 * The editor of a file of the open project.
 */
public class SPFEditor extends BaseEditor implements SPFEditorInterface {
    /**
     * Painters of added and removed lines.
     */
    public static Highlighter.HighlightPainter GreenTextPainter = new DefaultHighlighter.DefaultHighlightPainter(new Color(200, 255, 200));
    public static Highlighter.HighlightPainter RedTextPainter = new DefaultHighlighter.DefaultHighlightPainter(new Color(255, 200, 200));
    /**
     * Marks the first and last lines of loops.
     */
    public static Highlighter.HighlightPainter LoopPainter = new DefaultHighlighter.DefaultHighlightPainter(new Color(200, 220, 255));
    /**
     * Marks the lines gcov reports as never executed.
     */
    public static Highlighter.HighlightPainter GCOVPainter = new DefaultHighlighter.DefaultHighlightPainter(new Color(255, 210, 210));
    /**
     * Set once the project is parsed: the first edit of the text afterwards makes the analyses of
     * the project out of date.
     */
    public static boolean enable_text_changed = false;

    static {
        // Fortran programs, SPF directives included, are highlighted as Fortran.
        ((AbstractTokenMakerFactory) TokenMakerFactory.getDefaultInstance())
                .putMapping("text/FortranSPF", "org.fife.ui.rsyntaxtextarea.modes.FortranTokenMaker");
    }

    /**
     * Tags returned by addHighlight for the loop lines, kept so that ClearLoopsHighLights removes
     * these marks and nothing else.
     */
    private final Vector<Object> loopsHighlights = new Vector<>();
    /**
     * Tags of the gcov marks, for ClearGCOVHighlights.
     */
    private final Vector<Object> gcovHighlights = new Vector<>();

    private final DBProjectFile file;

    public SPFEditor(DBProjectFile file_in) {
        file = file_in;
        setSyntaxEditingStyle(file.languageName.getStyleKey());
        // A margin of 0 or less means no margin line is drawn.
        if (file.style.getMargin() > 0) {
            setMarginLineEnabled(true);
            setMarginLinePosition(file.style.getMargin());
        }
        // The text is loaded before the document listener is added, so loading it is not taken as
        // an edit and does not reset the analyses.
        setText(Utils.ReadAllText(file.file));
        setPopupMenu(new MainEditorMenu(this));
        // gotoLine clamps a lastLine below 1 to the first line.
        gotoLine(file.lastLine);
        // Ctrl+F finds in the text, Ctrl+H finds and replaces.
        addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent e) {
                // Ctrl+H opens the search form in its replace mode, Ctrl+F in plain search.
                if (e.isControlDown() && ((e.getKeyCode() == KeyEvent.VK_F) || (e.getKeyCode() == KeyEvent.VK_H)))
                    Global.mainModule.getUI().ShowSearchForm(e.getKeyCode() == KeyEvent.VK_H);
            }
        });
        getDocument().addDocumentListener(new DocumentListener() {
            @Override
            public void insertUpdate(DocumentEvent e) {
                textChanged();
            }

            @Override
            public void removeUpdate(DocumentEvent e) {
                textChanged();
            }

            // Attribute changes carry no text change and are ignored.
            @Override
            public void changedUpdate(DocumentEvent e) {
            }
        });
    }

    private void textChanged() {
        // The flag is cleared before the reset, so further edits in this or any other editor do
        // nothing until it is set again.
        if (enable_text_changed) {
            enable_text_changed = false;
            Global.mainModule.getSapfor().ResetAllAnalyses();
        }
    }

    /**
     * The text of the caret's line; null when the caret is outside the text.
     */
    public CaretInfo getCaretInfo() {
        try {
            // The caret line is 0-based here; getLineEndOffset points past the line's line break,
            // so the text includes that break on every line but the last.
            int line = getCaretLineNumber();
            int start = getLineStartOffset(line);
            CaretInfo res = new CaretInfo();
            res.current_line = getText(start, getLineEndOffset(line) - start);
            return res;
        } catch (BadLocationException ex) {
            return null;
        }
    }

    @Override
    public void ClearHighlights() {
        // Removes every highlight of the text area, not only those in the two lists, so both lists
        // are emptied to drop tags that no longer exist.
        getHighlighter().removeAllHighlights();
        loopsHighlights.clear();
        gcovHighlights.clear();
    }

    @Override
    public void ClearLoopsHighLights() {
        for (Object tag : loopsHighlights)
            getHighlighter().removeHighlight(tag);
        loopsHighlights.clear();
    }

    @Override
    public void ClearGCOVHighlights() {
        for (Object tag : gcovHighlights)
            getHighlighter().removeHighlight(tag);
        gcovHighlights.clear();
    }

    /**
     * Marks the first and the last line of each loop of the file.
     */
    @Override
    public void HighlightLoops() {
        ClearLoopsHighLights();
        for (Loop loop : file.loops)
            try {
                loopsHighlights.add(getHighlighter().addHighlight(getLineStartOffset(loop.line - 1), getLineEndOffset(loop.line - 1), LoopPainter));
                loopsHighlights.add(getHighlighter().addHighlight(getLineStartOffset(loop.end - 1), getLineEndOffset(loop.end - 1), LoopPainter));
            } catch (BadLocationException ex) {
                // The text changed since the analysis: the loop is no longer where it was.
            }
    }

    /**
     * Marks the lines that gcov reports as never executed ("#####" in the file's .gcov beside it,
     * whose lines read "count: line: text").
     */
    @Override
    public void HighlightGCOV() {
        ClearGCOVHighlights();
        File gcov = new File(file.file.getParentFile(), file.file.getName() + ".gcov");
        if (!gcov.exists())
            return;
        // Only lines whose count field is ##### are taken; limiting the split to three parts keeps
        // colons in the source text intact. The line "    #####:   12:  x = 1" marks row 11.
        for (String line : Utils.ReadAllText(gcov).split("\n")) {
            String[] data = line.split(":", 3);
            if ((data.length == 3) && data[0].trim().equals("#####"))
                try {
                    int number = Integer.parseInt(data[1].trim());
                    gcovHighlights.add(getHighlighter().addHighlight(getLineStartOffset(number - 1), getLineEndOffset(number - 1), GCOVPainter));
                } catch (BadLocationException ex) {
                    // The text changed since the run.
                }
        }
    }

    /**
     * Moves the caret to the 1-based line.
     */
    @Override
    public void gotoLine(int line) {
        gotoLine_(Math.max(line, 1) - 1);
    }

    /**
     * The 1-based line of the caret.
     */
    @Override
    public int getCurrentLine() {
        return getCaretLineNumber() + 1;
    }
}
