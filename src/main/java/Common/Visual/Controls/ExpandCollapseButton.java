/*
 * A menu-bar button whose tooltip and icon switch between an expand state and a collapse state.
 * The position set at construction picks which arrow each state shows. The class keeps no record
 * of the current state, so the caller passes it on each Switch call.
 */
package Common.Visual.Controls;

public class ExpandCollapseButton extends MenuBarButton {
    protected String description;
    protected ECButtonPosition position;

    public ExpandCollapseButton(String description_in, ECButtonPosition position_in) {
        super();

        description = description_in;
        position = position_in;

        // Starts in the expand state. Position must already be assigned here because Switch reads
        // it.
        Switch(true);
    }

    public void Switch(boolean flag) {
        String prefix = "?";
        String icon_name = "Help";

        if (flag) {
            prefix = "Развернуть";

            // A null position makes this switch throw NullPointerException.
            switch (position) {
                case Up:
                    icon_name = "ExpandDown";
                    break;
                case Down:
                    icon_name = "CollapseUp";
                    break;
                case Left:
                    icon_name = "SilwerArrowLeft";
                    break;
                case Right:
                    icon_name = "SilwerArrowRight";
                    break;
            }

        } else {
            prefix = "Свернуть";

            // Collapse icons are the expand icons swapped: for example, Left shows SilwerArrowLeft
            // when flag is true and SilwerArrowRight when flag is false.
            switch (position) {
                case Up:
                    icon_name = "CollapseUp";
                    break;
                case Down:
                    icon_name = "ExpandDown";
                    break;
                case Left:
                    icon_name = "SilwerArrowRight";
                    break;
                case Right:
                    icon_name = "SilwerArrowLeft";
                    break;
            }
        }

        // The tooltip is the state word, a space, then the description given at construction.
        setToolTipText(prefix + " " + description);

        // The icon name is turned into a resource path under /Common/icons/ with a .png suffix.
        setIcon("/Common/icons/" + icon_name + ".png");

        // Revalidate and repaint so the changed icon and tooltip take effect at once.
        revalidate();
        repaint();
    }

}
