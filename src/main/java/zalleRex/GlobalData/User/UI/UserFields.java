/*
 * Builds the Swing form for the user dialog with GridLayoutManager on a 4x2 grid. It holds a login
 * field, a tabbed pane whose single tab has a password field and a show/hide button, and a
 * read-only workspace field. The constructor must run $$$setupUI$$$ first, because that is where
 * createUIComponents makes the fields; only then can the password's echo character be saved and
 * the button listener attached. The owning dialog reads and writes the public fields directly,
 * while the button toggles password_visible and switches between mask and unmask.
 */
package zalleRex.GlobalData.User.UI;

import Common.Utils.Utils_;
import Common.Visual.Menus.TextEditorMenu;
import Common.Visual.TextField.StyledPasswordField;
import Common.Visual.TextField.StyledTextField;
import Common.Visual.Windows.Dialog.DialogFields;

import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Locale;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.plaf.FontUIResource;
import javax.swing.text.StyleContext;

public class UserFields implements DialogFields
{
    public JPanel content;
    @Override
    public Component getContent() { return content; }
    public JTextField tfLogin;
    public JTabbedPane AuthenticationTabs;
    public JPanel PasswordTab;
    public JPasswordField tfPassword;
    public JTextField tfWorkspace;

    /**
     * mask keeps the password field's own echo character, captured after setup; unmask is 0, which
     * JPasswordField treats as showing the typed text.
     */
    char mask;
    char unmask = 0;
    boolean password_visible = false;
    private JButton bPasswordVisibility;

    /**
     * The layout code adds these exact instances, so this must run before any mainPanel.add call.
     */
    private void createUIComponents()
    {
        tfLogin = new StyledTextField();
        tfPassword = new StyledPasswordField();
        tfPassword.setComponentPopupMenu(new TextEditorMenu(tfPassword));
        tfWorkspace = new StyledTextField();
    }

    public UserFields()
    {
        $$$setupUI$$$();
        // Read only after setup, because tfPassword exists only once createUIComponents has run;
        // later toggles restore this value.
        mask = tfPassword.getEchoChar();
        bPasswordVisibility.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                // Each click flips the flag, then sets echo 0 to show the text or restores mask,
                // and swaps the icon: visible gives ShowPassword.png, hidden gives
                // HidePassword.png.
                password_visible = !password_visible;
                tfPassword.setEchoChar( password_visible ? unmask : mask );
                bPasswordVisibility.setIcon(Utils_.getIcon("/icons/" + ( password_visible ? "Show":"Hide") + "Password.png"));
            }
        });
    }

    //разметка формы
    private void $$$setupUI$$$()
    {
        createUIComponents();
        JPanel mainPanel = new JPanel();
        content = mainPanel;
        // Column 0 holds labels and column 1 the inputs; row 3 holds only a spacer that takes up
        // leftover height.
        mainPanel.setLayout(new GridLayoutManager(4, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
        mainPanel.add(tfLogin, new GridConstraints(0, 1, 1, 1, 8, 1, 6, 0, null, new Dimension(150, -1), null));
        mainPanel.add(new Spacer(), new GridConstraints(3, 1, 1, 1, 0, 2, 1, 6, null, null, null));

        JLabel loginLabel = new JLabel();
        // Style 2 is Font.ITALIC; a null result, when the label has no font, leaves the default in
        // place.
        Font loginLabelFont = $$$getFont$$$("Times New Roman", 2, 16, loginLabel.getFont());
        if (loginLabelFont != null) loginLabel.setFont(loginLabelFont);
        loginLabel.setText("логин");
        mainPanel.add(loginLabel, new GridConstraints(0, 0, 1, 1, 8, 0, 0, 0, null, null, null, 2));

        JTabbedPane tabs = new JTabbedPane();
        AuthenticationTabs = tabs;
        tabs.setEnabled(true);
        Font tabsFont = $$$getFont$$$("Times New Roman", 0, 14, tabs.getFont());
        if (tabsFont != null) tabs.setFont(tabsFont);
        // Minimum, preferred and maximum heights are all 80, so the tab pane's height is fixed
        // while its width can grow.
        mainPanel.add(tabs,
                new GridConstraints(1, 1, 1, 1, 0, 3, 3, 3, new Dimension(-1, 80), new Dimension(200, 80),
                        new Dimension(-1, 80)));

        JPanel passwordPanel = new JPanel();
        PasswordTab = passwordPanel;
        passwordPanel.setLayout(new GridLayoutManager(2, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
        // A null name and negative style and size keep the panel's current font, so this call only
        // re-creates it as a FontUIResource.
        Font passwordPanelFont = $$$getFont$$$(null, -1, -1, passwordPanel.getFont());
        if (passwordPanelFont != null) passwordPanel.setFont(passwordPanelFont);
        tabs.addTab("по паролю", null, passwordPanel, null);
        passwordPanel.add(new Spacer(), new GridConstraints(1, 0, 1, 1, 0, 2, 1, 6, null, null, null));

        JButton visibilityButton = new JButton();
        bPasswordVisibility = visibilityButton;
        // Starts with the hide icon, which matches password_visible starting as false.
        visibilityButton.setIcon(new ImageIcon(getClass().getResource("/icons/HidePassword.png")));
        visibilityButton.setText("");
        visibilityButton.setToolTipText("Показывать пароль");
        passwordPanel.add(visibilityButton, new GridConstraints(0, 1, 1, 1, 0, 1, 3, 0, null, null, null));
        passwordPanel.add(tfPassword, new GridConstraints(0, 0, 1, 1, 8, 1, 6, 0, null, new Dimension(150, -1), null));

        JLabel entryLabel = new JLabel();
        Font entryLabelFont = $$$getFont$$$("Times New Roman", 2, 16, entryLabel.getFont());
        if (entryLabelFont != null) entryLabel.setFont(entryLabelFont);
        entryLabel.setText("вход");
        entryLabel.setVerticalAlignment(0);
        entryLabel.setVerticalTextPosition(0);
        mainPanel.add(entryLabel, new GridConstraints(1, 0, 1, 1, 9, 0, 0, 0, null, null, null, 2));

        // The workspace is shown for reference only; UserDialog.ProcessResult doesn't read it
        // back.
        tfWorkspace.setEditable(false);
        mainPanel.add(tfWorkspace, new GridConstraints(2, 1, 1, 1, 8, 1, 6, 0, null, new Dimension(150, -1), null));

        JLabel workspaceLabel = new JLabel();
        Font workspaceLabelFont = $$$getFont$$$("Times New Roman", 2, 16, workspaceLabel.getFont());
        if (workspaceLabelFont != null) workspaceLabel.setFont(workspaceLabelFont);
        workspaceLabel.setText("папка");
        workspaceLabel.setToolTipText("рабочая папка визуализатора");
        mainPanel.add(workspaceLabel, new GridConstraints(2, 0, 1, 1, 8, 0, 0, 0, null, null, null, 2));
    }

    public JComponent $$$getRootComponent$$$() { return content; }

    /**
     * Returns null when there is no current font. fontName is used only if a plain 10pt test font
     * can display 'a' and '1', and negative style or size keep the current values. For example,
     * ("Times New Roman", 2, 16) on a 12pt plain font gives Times New Roman italic 16, or the
     * current family italic 16 if the test fails. Off macOS the font is fetched again through
     * StyleContext, and the result is wrapped as a FontUIResource unless it already is one.
     */
    private Font $$$getFont$$$(String fontName, int style, int size, Font currentFont)
    {
        if (currentFont == null) return null;
        String resultName;
        if (fontName == null) resultName = currentFont.getName();
        else
        {
            Font testFont = new Font(fontName, Font.PLAIN, 10);
            if (testFont.canDisplay('a') && testFont.canDisplay('1')) resultName = fontName;
            else resultName = currentFont.getName();
        }
        Font font = new Font(resultName, style >= 0 ? style : currentFont.getStyle(), size >= 0 ? size : currentFont.getSize());
        boolean isMac = System.getProperty("os.name", "").toLowerCase(Locale.ENGLISH).startsWith("mac");
        Font fontWithFallback = isMac
                ? new Font(font.getFamily(), font.getStyle(), font.getSize())
                : new StyleContext().getFont(font.getFamily(), font.getStyle(), font.getSize());
        return fontWithFallback instanceof FontUIResource ? fontWithFallback : new FontUIResource(fontWithFallback);
    }
}
