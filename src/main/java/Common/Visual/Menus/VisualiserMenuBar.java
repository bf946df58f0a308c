/*
 * Toolbar that cannot be dragged off, with a 30-pixel preferred height, to which callers add pass
 * buttons, labels and a nested menu bar. The constructor calls setSizeLimits, so a subclass
 * decides the height rule by overriding it.
 */
package Common.Visual.Menus;

import Common.MainModule_;
import Common.Passes.PassCode_;
import Common.Utils.Utils_;
import Common.Visual.Fonts.VisualiserFonts;

import java.awt.Dimension;

import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JToolBar;

public class VisualiserMenuBar extends JToolBar {


    public VisualiserMenuBar() {
        super();
        this.setFloatable(false);
        // Because this runs in the constructor, an override executes before the subclass's own
        // fields are initialised.
        setSizeLimits();
    }

    public void addPasses(PassCode_ ... Passes_codes_in) {
        for (PassCode_ code : Passes_codes_in) {
            // Codes with no registered pass are skipped and add no button.
            if (MainModule_.instance.getPass(code) != null)
                add(MainModule_.instance.getPass(code).createButton());
        }
    }

    public JMenuBar addMenus(JMenu ... menu_in)
    {
        // The menus go into their own JMenuBar, which is added to the toolbar as one component and
        // returned to the caller.
        JMenuBar res = new JMenuBar() {{
            for (JMenu menu : menu_in)
                add(menu);
        }};

        this.add(res);
        return res;
    }

    public JLabel addLabel(String text_in) {

        return addLabel(text_in, null);

    }

    public JLabel addLabel(String text_in, String icon_path_in) {

        JLabel RES = new JLabel(text_in) {{ setFont(MainModule_.instance.getUI().getTheme().Fonts.get(VisualiserFonts.TreeItalic));
            if (icon_path_in != null)
                setIcon(Utils_.getIcon(icon_path_in));
        }};

        this.add(RES);
        return RES;

    }

    public void setSizeLimits() {
        // Width 0 leaves the width to the surrounding layout; only the 30-pixel height is fixed.
        this.setPreferredSize(new Dimension(0, 30));
    }

}
