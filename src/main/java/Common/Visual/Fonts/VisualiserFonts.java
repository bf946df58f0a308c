/*
 * Keys for font roles that the theme's Fonts map turns into the fonts widgets use.
 */
package Common.Visual.Fonts;

public enum VisualiserFonts {
    GoodState,
    ReadyState,
    BadState,
    Fatal,
    ProgressState,
    UnknownState,
    Hyperlink,
    Disabled,
    Distribution,
    TreeItalic,
    TreePlain,
    TreeBold,
    TreeBoldItalic,
    BlueState,
    NewVersion,
    Menu
}
