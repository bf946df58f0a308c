/*
 * Builds a case-insensitive regular expression for a line made of fixed prefix words, a free
 * parameter, then fixed suffix words, allowing any run of whitespace between words. The
 * constructor builds the pattern once. check tests for a matching line, and check_and_get_param
 * cuts out the text between the matched prefix and suffix.
 */
package Common.Utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringTemplate {

    public static String separator = "(\\s)+";
    public static String parameter = "(.)+";

    public String prefix = "";
    public String suffix = "";
    public String pattern = ""; // (prefix)(parameter)(suffix)

    public StringTemplate(String prefix_in, String suffix_in) {
        prefix = Utils_.removeRedundantSpaces(prefix_in);
        suffix = Utils_.removeRedundantSpaces(suffix_in);
        String[] prefix_words = prefix.split(" ");
        String[] suffix_words = suffix.split(" ");
        // The prefix and suffix fields are rebuilt as regex fragments, and the words are inserted
        // unescaped. For example, prefix "set  x" becomes ^(\s)*set(\s)+x(\s)+.
        prefix = "^(\\s)*";
        for (var word : prefix_words) {
            if (!word.isEmpty()) {
                prefix += word;
                prefix += separator;
            }
        }
        suffix = "";
        for (var word : suffix_words) {
            if (!word.isEmpty()) {
                suffix += separator;
                suffix += word;
            }
        }
        suffix += "(\\s)*";
        suffix += "$";
        pattern = prefix + parameter + suffix;
    }

    public static String getFirstMatch(String pattern_in, String text_in) {
        Pattern regex = Pattern.compile(pattern_in, Pattern.CASE_INSENSITIVE);
        Matcher m = regex.matcher(text_in);
        m.find();
        return text_in.substring(m.start(), m.end());
    }

    public boolean check(String text_in) {
        return Pattern.compile(pattern, Pattern.MULTILINE | Pattern.CASE_INSENSITIVE).matcher(text_in).find();
    }

    public String check_and_get_param(String text_in) {
        Pattern regex = Pattern.compile(pattern, Pattern.MULTILINE | Pattern.CASE_INSENSITIVE);
        Matcher matcher = regex.matcher(text_in);
        if (matcher.find()) {
            String sentence = text_in.substring(matcher.start(), matcher.end());
            // Both fragments are matched again inside the found sentence, and their lengths are
            // trimmed from each end to leave only the parameter.
            String prefix_ = getFirstMatch(prefix, sentence);
            String suffix_ = getFirstMatch(suffix, sentence);
            return sentence.substring(prefix_.length(), sentence.length() - suffix_.length());
        }
        return null;
    }
}
