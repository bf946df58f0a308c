/*
 * Builds the source editor's right-click menu on top of the base text-editor menu, adding
 * project-aware actions. These actions are jumping to an included header, jumping to a procedure's
 * declaration, inlining a call, merging a loop with the next one, adding selected lines to or
 * removing them from a region, toggling line comments, and undoing the last modification. Each
 * time CheckElementsVisibility runs, checkFunction, checkHeader and checkLoop recompute the call,
 * decl, header and loop fields and enable each item or relabel it with the reason it cannot run.
 * The action listeners read those fields as the last check left them and hand them to passes
 * obtained from Global.mainModule.getPass.
 */
package zalleRex.Visual.Menus;

import Common.Utils.Utils_;
import Common.Visual.Menus.TextEditorMenu;
import Common.Visual.Menus.VisualiserMenuItem;

import zalleRex.Global;
import zalleRex.Passes.PassCode;
import zalleRex.ProjectData.Files.DBProjectFile;
import zalleRex.ProjectData.Files.UI.Editor.SPFEditor;
import zalleRex.ProjectData.SapforData.Functions.FuncCall;
import zalleRex.ProjectData.SapforData.Functions.FuncInfo;
import zalleRex.ProjectData.SapforData.Functions.FunctionType;
import zalleRex.ProjectData.SapforData.Loops.Loop;
import zalleRex.Utils;
import zalleRex.Visual.Editor.CaretInfo;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;
import javax.swing.JMenuItem;

import org.fife.ui.rsyntaxtextarea.RSyntaxTextArea;

public class MainEditorMenu extends TextEditorMenu {
    /**
     * Targets found by the last check: call and decl by checkFunction, loop by checkLoop, header
     * by checkHeader; each is reset to null at the start of its check and stays null when the
     * check fails.
     */
    FuncCall call = null;
    FuncInfo decl = null;
    Loop loop = null;
    DBProjectFile header = null;

    JMenuItem m_comment;
    JMenuItem m_uncomment;

    JMenuItem m_inline;
    JMenuItem m_add_lines_to_region;
    JMenuItem m_remove_lines_from_region;

    JMenuItem m_loop_union;

    JMenuItem m_undo;

    JMenuItem m_gotoFunction;
    JMenuItem m_gotoHeader;

    /**
     * Adds the items in a fixed order, grouped by separators; their labels and enabled state are
     * overwritten on every CheckElementsVisibility call.
     */
    public MainEditorMenu(RSyntaxTextArea editor_in) {
        super(editor_in);

        addSeparator();

        m_gotoHeader = new VisualiserMenuItem("Перейти к заголовочному файлу", "/icons/Transformations/SPF_InsertIncludesPass.png");
        m_gotoHeader.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // header is non-null here only when checkHeader found the include among the
                // current file's relative headers, because only then is this item enabled.
                Global.mainModule.getPass(PassCode.OpenCurrentFile).Do(header);
            }
        });
        add(m_gotoHeader);

        addSeparator();

        m_gotoFunction = new VisualiserMenuItem("Перейти к объявлению процедуры", "/icons/versions/currentVersion.png");
        m_gotoFunction.addActionListener(new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // decl is the entry checkFunction found whose type is not NotFound; the item is
                // enabled only in that case.
                decl.Show(true);
            }
        });
        add(m_gotoFunction);

        m_inline = new VisualiserMenuItem("Подставить вызов процедуры", "/icons/Transformations/SPF_InlineProcedures.png");
        m_inline.addActionListener(new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Passes the FuncCall located in the current file, not just the selected name.
                Global.mainModule.getPass(PassCode.SPF_InlineProcedure).Do(call);
            }
        });
        add(m_inline);

        addSeparator();

        m_loop_union = new VisualiserMenuItem("Объединить цикл со следующим", "/icons/Transformations/SPF_LoopUnion.png");
        m_loop_union.addActionListener(new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Takes no argument, so the pass finds the loop from its own state rather than
                // from the loop field.
                Global.mainModule.getPass(PassCode.SPF_LoopUnionCurrent).Do();
            }
        });
        add(m_loop_union);

        m_add_lines_to_region = new VisualiserMenuItem("Добавить строки в область", "/icons/Menu/AddLines.png");
        m_add_lines_to_region.addActionListener(new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                try {
                    // getLineOfOffset is zero-based, so adding 1 gives one-based line numbers; a
                    // selection from the first line to the third gives 1 and 3. The trailing 1
                    // marks adding lines to the region. A bad offset makes getLineOfOffset throw,
                    // and the exception is only logged.
                    Global.mainModule.getPass(PassCode.SPF_ChangeSpfIntervals).Do(
                        ((RSyntaxTextArea) editor).getLineOfOffset(editor.getSelectionStart()) + 1,
                        ((RSyntaxTextArea) editor).getLineOfOffset(editor.getSelectionEnd()) + 1, 1
                    );
                }
                catch (Exception ex) {
                    Utils_.MainLog.PrintException(ex);
                }
            }
        });
        add(m_add_lines_to_region);

        m_remove_lines_from_region = new VisualiserMenuItem("Удалить строки из области", "/icons/Menu/RemoveLines.png");
        m_remove_lines_from_region.addActionListener(new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                try {
                    // Same line range as the add action, but the trailing 0 marks removing the
                    // lines from the region.
                    Global.mainModule.getPass(PassCode.SPF_ChangeSpfIntervals).Do(
                        ((RSyntaxTextArea) editor).getLineOfOffset(editor.getSelectionStart()) + 1,
                        ((RSyntaxTextArea) editor).getLineOfOffset(editor.getSelectionEnd()) + 1, 0
                    );
                }
                catch (Exception ex) {
                    Utils_.MainLog.PrintException(ex);
                }
            }
        });
        add(m_remove_lines_from_region);

        addSeparator();

        m_comment = new VisualiserMenuItem("Закомментировать блок", "/icons/Editor/Comment.png");
        m_comment.addActionListener(new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Splits the selection on newlines, prefixes each line that does not already start
                // with the language's comment marker, and rejoins with newlines only between
                // lines. For Fortran, "a\n!b" becomes "!a\n!b". Only the first character is
                // checked, so an indented "  !x" still gets a new "!".
                String new_ = "";
                String[] data = selectedText.split("\n");
                int i = 0;
                // The current file's language picks the marker: "!" for Fortran, "//" for C and
                // C++; any other language leaves the text unchanged, and the same text is written
                // back.
                switch (Global.mainModule.getFile().languageName) {
                    case fortran:
                        for (String line : data) {
                            if (!line.startsWith("!")) {
                                new_ += "!" + line;
                            }
                            else {
                                new_ += line;
                            }
                            if (i < data.length - 1) {
                                new_ = new_ + "\n";
                            }
                            i++;
                        }
                        break;

                    case c:
                    case cpp:
                        for (String line : data) {
                            if (!line.startsWith("//")) {
                                new_ = new_ + "//" + line;
                            }
                            else new_ = new_ + line;
                            if (i < data.length - 1) {
                                new_ = new_ + "\n";
                            }
                            i++;
                        }

                        break;

                    default:
                        new_ = selectedText;
                        break;
                }
                // Replaces the selected range with the rebuilt text, so the result stays within
                // the lines that were selected.
                editor.replaceSelection(new_);
            }
        });
        add(m_comment);

        m_uncomment = new VisualiserMenuItem("Раскомментировать блок", "/icons/Editor/Uncomment.png");
        m_uncomment.addActionListener(new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                String new_ = "";
                // Mirrors the comment action but removes exactly one marker from each line that
                // begins with it, so "!!x" becomes "!x" and unmarked lines are kept as they are.
                String[] data = selectedText.split("\n");
                int i = 0;
                switch (Global.mainModule.getFile().languageName) {
                    case fortran:
                        for (String line : data) {
                            if (line.startsWith("!")) {
                                // Drops the single leading "!" that was just matched.
                                new_ = new_ + line.substring(1);
                            }
                            else new_ = new_ + line;
                            if (i < data.length - 1) {
                                new_ = new_ + "\n";
                            }
                            i++;
                        }
                        break;

                    case c:
                    case cpp:
                        for (String line : data) {
                            if (line.startsWith("//")) {
                                // Drops the two characters of the leading "//".
                                new_ = new_ + line.substring(2);
                            }
                            else new_ = new_ + line;
                            if (i < data.length - 1) {
                                new_ = new_ + "\n";
                            }
                            i++;
                        }

                        break;

                    default:
                        new_ = selectedText;
                        break;
                }
                editor.replaceSelection(new_);
            }
        });
        add(m_uncomment);

        addSeparator();

        m_undo = new VisualiserMenuItem("Отменить последнюю модификацию", "/icons/Menu/Undo.png");
        m_undo.addActionListener(new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                try {
                    // The undo item is enabled only when OldFiles is non-empty, as set in
                    // CheckElementsVisibility; any failure here is logged rather than shown.
                    Global.mainModule.getSapfor().UpdateProjectFiles(false);
                }
                catch (Exception ex) {
                    Utils_.MainLog.PrintException(ex);
                }
            }
        });
        add(m_undo);
    }

    /**
     * Clears the previous result and disables both procedure items, then runs the checks in order,
     * where each failed check relabels both items and returns with them disabled. The order
     * matters: the call is looked up only after the selection is a single valid name, the
     * procedure-graph pass has run, and the name is not intrinsic.
     */
    private void checkFunction() {
        call = null;
        decl = null;

        m_inline.setEnabled(false);
        m_gotoFunction.setEnabled(false);

        // Tooltips are cleared first because only the invalid-name branch sets one, and a stale
        // tip would otherwise stay on later checks.
        m_inline.setToolTipText("");
        m_gotoFunction.setToolTipText("");

        if (selectedText == null) {
            m_inline.setText("Невозможно подставить вызов процедуры. Не выделено имя процедуры.");
            m_gotoFunction.setText("Невозможно перейти к объявлению процедуры. Не выделено имя процедуры");
            return;
        }

        // A selection across lines cannot be a single procedure name.
        if (selectedText.contains("\n")) {
            m_inline.setText("Невозможно подставить вызов процедуры. Выделено несколько строк");
            m_gotoFunction.setText("Невозможно перейти к объявлению процедуры. Выделено несколько строк.");
            return;
        }

        if (!Utils.isFunctionName(selectedText)) {
            String tip = "Имя процедуры может содержать только английские буквы, цифры и подчеркивания, и не может начинаться с цифры.";
            m_inline.setText("Невозможно подставить вызов процедуры " + Utils_.Brackets(selectedText) + " . Выделено некорректное имя.");
            m_gotoFunction.setText("Невозможно перейти к объявлению процедуры " + Utils_.Brackets(selectedText) + " . Выделено некорректное имя.");
            m_inline.setToolTipText(tip);
            m_gotoFunction.setToolTipText(tip);
            return;
        }

        if (!Global.mainModule.getPass(PassCode.SPF_GetGraphFunctions).isDone()) {
            m_inline.setText("Невозможно подставить вызов процедуры " + Utils_.Brackets(selectedText) + " . Выполните проход \"Граф процедур \".");
            m_gotoFunction.setText("Невозможно перейти к объявлению процедуры " + Utils_.Brackets(selectedText) + " . Выполните проход \"Граф процедур \"");
            return;
        }

        if (Global.mainModule.getSapfor().isIntrinsic(selectedText)) {
            m_inline.setText("Невозможно подставить вызов процедуры " + Utils_.Brackets(selectedText) + " . Процедура является стандартной.");
            m_gotoFunction.setText("Невозможно перейти к объявлению процедуры " + Utils_.Brackets(selectedText) + " . Процедура является стандартной.");
            return;
        }

        // Looks the selected name up as a call in the current file; null leaves both items
        // disabled with the messages below.
        call = Global.mainModule.getFile().find_func_call(selectedText);

        if (call == null) {
            m_inline.setText("Невозможно подставить вызов процедуры " + Utils_.Brackets(selectedText) + " . Вызов не найден в текущей строке.");
            m_gotoFunction.setText("Невозможно перейти к объявлению процедуры " + Utils_.Brackets(selectedText) + " . Объявление процедуры уже находится в текущей строке.");
            return;
        }

        // The declaration is looked up by the call's funcName in the project's function table, not
        // by the raw selected text.
        decl = Global.mainModule.getProject().allFunctions.get(call.funcName);

        // A declaration of type NotFound means the procedure is called but not defined in the
        // project, so neither inlining nor jumping is possible.
        if (decl.type.equals(FunctionType.NotFound)) {
            m_inline.setText("Невозможно подставить вызов процедуры " + Utils_.Brackets(selectedText) + " . Объявление процедуры не найдено в проекте.");
            m_gotoFunction.setText("Невозможно перейти к объявлению процедуры " + Utils_.Brackets(selectedText) + " . Объявление процедуры не найдено в проекте.");
            return;
        }

        m_inline.setEnabled(true);
        m_gotoFunction.setEnabled(true);

        m_inline.setText("Подставить вызов процедуры " + Utils_.Brackets(selectedText));
        m_gotoFunction.setText("Перейти к объявлению процедуры " + Utils_.Brackets(selectedText));
    }

    /**
     * Needs the editor to be an SPFEditor, because the cast fails for any other text area. When
     * there is no caret info, the item stays disabled and keeps its previous label.
     */
    private void checkHeader() {
        header = null;
        m_gotoHeader.setEnabled(false);
        CaretInfo caretInfo = ((SPFEditor) editor).getCaretInfo();
        if (caretInfo != null) {
            // Takes the included file name from the caret's current line; null means that line
            // holds no include.
            String header_ = Utils.extractHeaderName(caretInfo.current_line);
            if (header_ == null) {
                m_gotoHeader.setText("""
                        Невозможно перейти к заголовочному файлу. В текущей строке не найдено включений.""");
                return;
            }

            // The current file's relative headers are filled in only by the include-dependency
            // pass, so the lookup below is pointless until that pass has run.
            if (!Global.mainModule.getPass(PassCode.SPF_GetIncludeDependencies).isDone()) {
                m_gotoHeader.setText("""
                        Невозможно перейти к заголовочному файлу. Выполните проход "Поиск зависимостей по включению" """);
                return;
            }

            // The map is keyed by the name exactly as extracted from the line, so a header is
            // found only if it matches that key.
            if (!Global.mainModule.getFile().relativeHeaders.containsKey(header_)) {
                m_gotoHeader.setText("Невозможно перейти к заголовочному файлу " + Utils_.Brackets(header_) + " . Файл не найден среди включений текущего файла.");
                return;
            }

            header = Global.mainModule.getFile().relativeHeaders.get(header_);
            m_gotoHeader.setText("Переход к заголовочному файлу " + Utils_.Brackets(header_));
            m_gotoHeader.setEnabled(true);

        }
    }

    /**
     * Enables loop union only when the loop-graph pass has run and the current file reports a loop
     * at the caret; the label then shows that loop's line.
     */
    private void checkLoop() {
        loop = null;
        m_loop_union.setEnabled(false);

        if (!Global.mainModule.getPass(PassCode.SPF_GetGraphLoops).isDone()) {
            m_loop_union.setText("Невозможно объединить цикл в текущей строке со следующим. Выполните проход \"Граф циклов\"");
            return;
        }

        // find_current_loop depends on the loop graph checked above; null means the current line
        // has no loop.
        loop = Global.mainModule.getFile().find_current_loop();
        if (loop == null) {
            m_loop_union.setText("Невозможно объединить цикл в текущей строке со следующим. Не найдено циклов в текущей строке.");
            return;
        }

        m_loop_union.setEnabled(true);
        m_loop_union.setText("Объединить цикл в строке " + Utils_.Brackets(loop.line) + " со следующим");
    }

    /**
     * Runs the base checks first, then hides the inherited strike and unstrike items, which this
     * editor does not offer, and refreshes every item added here.
     */
    @Override
    public void CheckElementsVisibility() {
        super.CheckElementsVisibility();

        m_strike.setVisible(false);
        m_unstrike.setVisible(false);
        checkFunction();
        checkHeader();
        checkLoop();

        // A null selection disables the comment and region items, since their actions split
        // selectedText or read the selection offsets; the labels then explain that no line is
        // selected.
        if (selectedText == null) {
            m_comment.setEnabled(false);
            m_uncomment.setEnabled(false);
            m_add_lines_to_region.setEnabled(false);
            m_remove_lines_from_region.setEnabled(false);
            m_comment.setText("Невозможно закомментировать блок. Не выделено ни одной строки.");
            m_uncomment.setText("Невозможно раскомментировать блок. Не выделено ни одной строки.");
            m_add_lines_to_region.setText("Невозможно добавить строки в область. Не выделено ни одной строки.");
            m_remove_lines_from_region.setText("Невозможно удалить строки из области. Не выделено ни одной строки.");
        }
        else {
            m_comment.setEnabled(true);
            m_uncomment.setEnabled(true);
            m_add_lines_to_region.setEnabled(true);
            m_remove_lines_from_region.setEnabled(true);
            m_comment.setText("Закомментировать блок");
            m_uncomment.setText("Раскомментировать блок");
            m_add_lines_to_region.setText("Добавить строки в область");
            m_remove_lines_from_region.setText("Удалить строки из области");
        }

        // OldFiles being empty means there is no earlier file state, so undo is disabled with an
        // explanatory label.
        if (Global.mainModule.getSapfor().OldFiles.isEmpty()) {
            m_undo.setEnabled(false);
            m_undo.setText("Невозможно отменить последнюю модификацию. Модификации отсутствуют.");
        }
        else {
            m_undo.setEnabled(true);
            m_undo.setText("Отменить последнюю модификацию.");
        }
    }
}
