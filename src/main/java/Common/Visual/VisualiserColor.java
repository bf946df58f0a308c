/*
 * Keys for the tooltip background and foreground colors.
 */
package Common.Visual;

public enum VisualiserColor {
    ToolTip_background,
    ToolTip_foreground
}
