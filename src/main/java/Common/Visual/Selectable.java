/*
 * Implementers supply only isSelected and select; the default methods build toggling, the
 * capitalised alias, the label text and the check icon on top of those two.
 */
package Common.Visual;

import Common.Utils.Utils_;

import javax.swing.Icon;

/**
 * The check-mark selection of grid rows and tree nodes.
 */
public interface Selectable {
    boolean isSelected();

    void select( boolean flag);

    default void Select( boolean flag){ select( flag); }

    default void SwitchSelection(){ select( !isSelected()); }

    /**
     * An object without children selects itself.
     */
    default void SelectAllChildren( boolean flag){ select( flag); }

    default String getSelectionText(){ return toString(); }

    /**
     * The icon follows the current state, so views must redraw after a toggle to show it.
     */
    default Icon GetSelectionIcon(){
        return Utils_.getIcon( isSelected() ? "/Common/icons/Pick.png" : "/Common/icons/NotPick.png");
    }
}
