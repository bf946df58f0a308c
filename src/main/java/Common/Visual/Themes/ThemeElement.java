/*
 * Contract for themed components: applyTheme is required, and the font size steps default to doing
 * nothing.
 */
package Common.Visual.Themes;

public interface ThemeElement {

    default void FontUp(){}
    default void FontDown(){}
    void applyTheme();
}
