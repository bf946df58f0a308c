package Common;

import java.util.Arrays;
import java.util.Vector;
import java.util.regex.Pattern;

public class CommonConstants {
    /**
     * Combining overlay that strikes out the character before it.
     */
    public static final char toStrike = '\u0336';
    /**
     * The terminal bell, which the shell parser never echoes.
     */
    public static final char boop = '\u0007';
    public static final Pattern VALID_EMAIL_ADDRESS_REGEX =
            Pattern.compile("^[A-Z0-9._%+-]+@[A-Z0-9.-]+\\.[A-Z]{2,}$", Pattern.CASE_INSENSITIVE);
    /**
     * Regular expression metacharacters except the backslash.
     */
    public static final char[] regular_metasymbols = {'^', '$', '.', '|', '?', '*', '+', '(', ')', '[', ']', '{', '}'};
    public static final Vector<Character> forbidden_file_name_characters = new Vector<>(Arrays.asList(
            '#', '%', '&', '{', '}', '<', '>', '*', '?', '$', '!', '\'', '"', ':', '@', '+', '`', '|', '=', '\\'));
}
