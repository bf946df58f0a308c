/*
 * Abstract base for character-by-character checks of a string that report to a TextLog. Subclasses
 * keep their counters in their own fields, which reset clears, and read the current character from
 * c. Validate is the only public entry point.
 */
package zalleRex.Validators;

import Common.Utils.TextLog;

/**
 * Checks a string character by character: Validate calls reset, then Body for each character
 * from getStartIndex on while continueCondition holds, then PerformFinish, which writes the
 * problems found to the log.
 */
public abstract class Validator {
    protected String string;
    protected String string_name;
    protected TextLog Log;
    /**
     * The character that Body handles.
     */
    protected char c;

    public Validator(String string_in, String string_name_in, TextLog log_in) {
        string = string_in;
        string_name = string_name_in;
        Log = log_in;
    }

    protected abstract void reset();

    protected abstract boolean continueCondition();

    protected abstract void Body();

    protected abstract void PerformFinish();

    /**
     * Subclasses override this to skip leading characters.
     */
    protected int getStartIndex() {
        return 0;
    }

    public void Validate() {
        reset();
        // continueCondition is tested before each character, so a subclass can stop at the first
        // problem. PerformFinish runs in every case. With an empty string or a start index past
        // the end, Body never runs.
        for (int i = getStartIndex(); (i < string.length()) && continueCondition(); ++i) {
            c = string.charAt(i);
            Body();
        }
        PerformFinish();
    }
}
