/*
 * A label that cuts its text to maxLength characters, the ellipsis counting as one of them.
 */
package Common.Visual.Controls;

import javax.swing.JLabel;

/**
 * Shows at most maxLength characters, ending a longer text with "…". Callers put the full text in
 * the tooltip themselves.
 */
public class ShortLabel extends JLabel {
    int maxLength;

    public ShortLabel(int maxLength_in) {
        maxLength = maxLength_in;
    }

    /**
     * The JLabel constructor calls this with "" before maxLength is set; an empty text is never cut.
     */
    @Override
    public void setText(String text) {
        // Example: maxLength 5 and "abcdefg" give "abcd…", four kept characters plus the ellipsis,
        // five in all.
        super.setText(text.length() > maxLength ? text.substring(0, maxLength - 1) + "…" : text);
    }
}
