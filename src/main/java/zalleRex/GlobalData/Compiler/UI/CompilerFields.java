/*
 * Builds the Swing form for a compiler record and keeps its fields consistent with each other. For
 * dvm compilers the browse button fills the home path, from a local directory chooser or a remote
 * file pass depending on the current machine's type. Once events_on is set, each edit of the home
 * path rebuilds the dvm call command as home plus bin/dvm_drv. Changing the type resets the
 * read-only version and help commands to that type's defaults. The designer-style setup creates
 * the custom components first, so the listeners attached afterward in the constructor find them
 * non-null.
 */
package zalleRex.GlobalData.Compiler.UI;

import Common.Visual.TextField.StyledTextField;
import Common.Visual.UI;
import Common.Visual.Windows.Dialog.DialogFields;
import Common.Visual.Windows.Dialog.VDirectoryChooser;

import zalleRex.Global;
import zalleRex.GlobalData.Compiler.CompilerType;
import zalleRex.GlobalData.Machine.Machine;
import zalleRex.GlobalData.Machine.MachineType;
import zalleRex.Passes.PassCode;

import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.io.File;
import java.util.Locale;
import java.util.Objects;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.plaf.FontUIResource;
import javax.swing.text.StyleContext;

@SuppressWarnings("unchecked")
public class CompilerFields implements DialogFields {
    public JPanel content;
    public JTextField tfHome;
    public JButton bBrowse;
    public JTextField tfDescription;
    public JTextField tfCallCommand;
    public JTextField tfVersionCommand;
    public JTextField tfHelpCommand;
    public JComboBox<CompilerType> cbCompilerType;
    /**
     * Stays false until the dialog has loaded a record, so home-path edits made while filling do
     * not rewrite the call command.
     */
    public boolean events_on = false;
    /**
     * Used only when the current machine is local; remote machines go through the SelectRemoteFile
     * pass instead.
     */
    VDirectoryChooser directoryChooser;

    public CompilerFields() {
        // Must run before the listeners below, because it creates every widget they attach to.
        $$$setupUI$$$();
        directoryChooser = new VDirectoryChooser("Выбор домашней папки dvm системы");
        bBrowse.addActionListener(e -> {
            CompilerType type = (CompilerType) cbCompilerType.getSelectedItem();
            if (type == CompilerType.dvm) {
                String dst = null;
                // A Local machine gets the directory chooser; any other machine type uses the
                // remote pass, and the remote file's full_name is taken only when Do(true) returns
                // true.
                if (Global.mainModule.getDb().getTable(Machine.class).getUI().getCurrent().type.equals(MachineType.Local)) {
                    File file = directoryChooser.ShowDialog();
                    if (file != null) dst = file.getAbsolutePath();
                } else if (Global.mainModule.getPass(PassCode.SelectRemoteFile).Do(true))
                    dst = Global.mainModule.getRemoteFile().full_name;
                // dst stays null when the user cancels either way, and the home field is then left
                // unchanged.
                if (dst != null) tfHome.setText(dst);
            } else
                UI.Info("Назначение домашней папки поддерживается только для dvm системы.");
        });
        // Insert and remove both fire per edit, so typing a path rebuilds the call command at
        // every keystroke; changedUpdate reports only attribute changes, which do not alter the
        // text.
        tfHome.getDocument().addDocumentListener(new DocumentListener() {
            @Override
            public void insertUpdate(DocumentEvent e) {
                TryRestoreCallCommand();
            }

            @Override
            public void removeUpdate(DocumentEvent e) {
                TryRestoreCallCommand();
            }

            @Override
            public void changedUpdate(DocumentEvent e) {
            }
        });
        cbCompilerType.addActionListener(e -> {
            // requireNonNull throws if nothing is selected; dvm takes the bare words ver and help,
            // while every other type gets the --version and --help flags.
            if (Objects.requireNonNull(cbCompilerType.getSelectedItem()) == CompilerType.dvm) {
                tfVersionCommand.setText("ver");
                tfHelpCommand.setText("help");
            } else {
                tfVersionCommand.setText("--version");
                tfHelpCommand.setText("--help");
            }
        });
    }

    public void TryRestoreCallCommand() {
        // Example: home "/opt/dvm" or "/opt/dvm/" both give "/opt/dvm/bin/dvm_drv", with no
        // doubled slash; an empty home gives "/bin/dvm_drv".
        if (events_on && cbCompilerType.getSelectedItem() != null &&
                cbCompilerType.getSelectedItem().equals(CompilerType.dvm)) {
            tfCallCommand.setText(tfHome.getText() + (tfHome.getText().endsWith("/") ? "" : "/") + "bin/dvm_drv");
        }
    }

    /**
     * Only dvm, intel and gnu are offered, so Undefined and mpi can never be picked here; dvm,
     * added first into the empty model, becomes the initial selection.
     */
    private void createUIComponents() {
        tfDescription = new StyledTextField();
        tfHome = new StyledTextField();
        tfCallCommand = new StyledTextField();
        tfVersionCommand = new StyledTextField();
        tfHelpCommand = new StyledTextField();
        cbCompilerType = new JComboBox<>();
        cbCompilerType.addItem(CompilerType.dvm);
        cbCompilerType.addItem(CompilerType.intel);
        cbCompilerType.addItem(CompilerType.gnu);
    }

    @Override
    public Component getContent() {
        return content;
    }

    // Form layout generated by the GUI designer
    private void $$$setupUI$$$() {
        createUIComponents();
        JPanel panel = new JPanel();
        content = panel;
        // Seven rows by three columns: label, field and browse button, with row 6 holding a
        // vertical spacer that pushes the fields to the top.
        panel.setLayout(new GridLayoutManager(7, 3, new Insets(0, 0, 0, 0), -1, -1, false, false));
        panel.add(tfHome, new GridConstraints(1, 1, 1, 1, 8, 1, 6, 0, null, new Dimension(150, -1), null));
        panel.add(new Spacer(), new GridConstraints(6, 1, 1, 1, 0, 2, 1, 6, null, null, null));
        JLabel label = new JLabel();
        Font font = $$$getFont$$$("Times New Roman", 2, 16, label.getFont());
        if (font != null) label.setFont(font);
        label.setText("расположение");
        panel.add(label, new GridConstraints(1, 0, 1, 1, 8, 0, 0, 0, null, null, null, 2));
        JButton button = new JButton();
        bBrowse = button;
        button.setEnabled(true);
        button.setIcon(new ImageIcon(getClass().getResource("/Common/icons/Search.png")));
        button.setText("");
        panel.add(button, new GridConstraints(1, 2, 1, 1, 0, 1, 3, 0, null, null, null));
        panel.add(tfCallCommand, new GridConstraints(2, 1, 1, 1, 8, 1, 6, 0, null, new Dimension(150, -1), null));
        JLabel label1 = new JLabel();
        Font font1 = $$$getFont$$$("Times New Roman", 2, 16, label1.getFont());
        if (font1 != null) label1.setFont(font1);
        label1.setText("команда вызова");
        panel.add(label1, new GridConstraints(2, 0, 1, 1, 8, 0, 0, 0, null, null, null, 2));
        panel.add(tfDescription, new GridConstraints(0, 1, 1, 1, 8, 1, 6, 0, null, new Dimension(150, -1), null));
        JLabel label2 = new JLabel();
        Font font2 = $$$getFont$$$("Times New Roman", 2, 16, label2.getFont());
        if (font2 != null) label2.setFont(font2);
        label2.setText("описание");
        panel.add(label2, new GridConstraints(0, 0, 1, 1, 8, 0, 0, 0, null, null, null, 2));
        // Version and help commands cannot be typed in; only the type listener or fillFields sets
        // them.
        tfVersionCommand.setEditable(false);
        panel.add(tfVersionCommand, new GridConstraints(3, 1, 1, 1, 8, 1, 6, 0, null, new Dimension(150, -1), null));
        JLabel label3 = new JLabel();
        Font font3 = $$$getFont$$$("Times New Roman", 2, 16, label3.getFont());
        if (font3 != null) label3.setFont(font3);
        label3.setText("запрос версии");
        panel.add(label3, new GridConstraints(3, 0, 1, 1, 8, 0, 0, 0, null, null, null, 2));
        tfHelpCommand.setEditable(false);
        panel.add(tfHelpCommand, new GridConstraints(4, 1, 1, 1, 8, 1, 6, 0, null, new Dimension(150, -1), null));
        JLabel label4 = new JLabel();
        Font font4 = $$$getFont$$$("Times New Roman", 2, 16, label4.getFont());
        if (font4 != null) label4.setFont(font4);
        label4.setText("запрос help");
        panel.add(label4, new GridConstraints(4, 0, 1, 1, 8, 0, 0, 0, null, null, null, 2));
        JLabel label5 = new JLabel();
        Font font5 = $$$getFont$$$("Times New Roman", 2, 16, label5.getFont());
        if (font5 != null) label5.setFont(font5);
        label5.setText("тип");
        panel.add(label5, new GridConstraints(5, 0, 1, 1, 8, 0, 0, 0, null, null, null, 2));
        cbCompilerType.setToolTipText("выберите тип компилятора");
        panel.add(cbCompilerType, new GridConstraints(5, 1, 1, 1, 8, 1, 2, 0, null, null, null));
    }

    /**
     * Returns the same panel as getContent.
     */
    public JComponent $$$getRootComponent$$$() {
        return content;
    }

    /**
     * Returns null when there is no current font. The requested name is used only if it can
     * display 'a' and '1', and negative style or size keep the current values (style 2 here is
     * Font.ITALIC). On macOS a plain Font is built, elsewhere StyleContext supplies a font with
     * fallback, and the result is always wrapped as a FontUIResource.
     */
    private Font $$$getFont$$$(String fontName, int style, int size, Font currentFont) {
        if (currentFont == null) return null;
        String resultName;
        if (fontName == null) {
            resultName = currentFont.getName();
        } else {
            Font testFont = new Font(fontName, 0, 10);
            if (testFont.canDisplay('a') && testFont.canDisplay('1'))
                resultName = fontName;
            else
                resultName = currentFont.getName();
        }
        Font font = new Font(resultName, style >= 0 ? style : currentFont.getStyle(), size >= 0 ? size : currentFont.getSize());
        Font fontWithFallback = System.getProperty("os.name", "").toLowerCase(Locale.ENGLISH).startsWith("mac")
                ? new Font(font.getFamily(), font.getStyle(), font.getSize())
                : new StyleContext().getFont(font.getFamily(), font.getStyle(), font.getSize());
        return fontWithFallback instanceof FontUIResource ? fontWithFallback : new FontUIResource(fontWithFallback);
    }
}
