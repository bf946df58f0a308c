/*
 * Four sides an expand/collapse button can sit on, which decide its arrow icons.
 */
package Common.Visual.Controls;

public enum ECButtonPosition {
    Up,
    Down,
    Left,
    Right
}
