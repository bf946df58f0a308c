/*
 * Checks a path string one character at a time through hooks of the base Validator: each
 * '/'-separated name must start with a letter, digit or '_' and contain no forbidden characters.
 * Body advances a small state machine, continueCondition stops the scan at the first error, and
 * PerformFinish writes one message to the log for the final state.
 */
package zalleRex.Validators;

import Common.Utils.TextLog;
import Common.Utils.Utils_;

import org.fife.ui.rsyntaxtextarea.RSyntaxUtilities;

public class PathValidator extends Validator {
    
    PathValidatorState state;
    StringBuilder name;
    /**
     * Counts spaces in the current name only. The '/' reset clears it, so only the last name's
     * spaces reach PerformFinish.
     */
    int spaces_count;
    
    public PathValidator(String string, String string_name_in, TextLog log_in) {
        super(string, string_name_in, log_in);
    }

    @Override
    protected void reset() {
        state = PathValidatorState.Start;
        name = new StringBuilder();
        spaces_count = 0;
    }

    @Override
    protected boolean continueCondition() {
        return state == PathValidatorState.Name || state == PathValidatorState.Start;
    }

    @Override
    protected void Body() {
        switch (state) {
            case Start:
                // The first character after each '/' is checked here; 'a//b' fails because the
                // second '/' is neither a letter, a digit nor '_'.
                if (!RSyntaxUtilities.isLetter(c) && !RSyntaxUtilities.isDigit(c) && !(c == '_')) {
                    state = PathValidatorState.WrongNameFormat;
                    break;
                } else {
                    name.append(c);
                    state = PathValidatorState.Name;
                }
                break;
            case Name:
                switch (c) {
                    case ' ':
                        spaces_count++;
                        name.append(c);
                        break;
                    case '/':
                        // A slash starts the next name from scratch, clearing name and
                        // spaces_count.
                        reset();
                        break;
                    default:
                        if (!Utils_.isForbiddenCharacter(c)) {
                            name.append(c);
                        } else {
                            state = PathValidatorState.Forbidden;
                        }
                        break;
                }
                break;
        }
    }

    @Override
    protected void PerformFinish() {
        switch (state) {
            case Name:
                // Any space in the last name triggers this, not only trailing ones: 'a/b c' is
                // reported, while 'a b/c' is not.
                if (spaces_count > 0)
                    Log.Writeln(string_name + ": Пробелы в окончании пути к файлу запрещены.");
                break;
            case WrongNameFormat:
                Log.Writeln(string_name + ": имя файла или каталога в пути имеет неверный формат");
                break;
            case Forbidden:
                Log.Writeln(string_name + ": Составляющие путь имена содержат запрещённые символы \n" + Utils_.printAllForbiddenCharacters());
                break;
        }
    }

    @Override
    protected int getStartIndex() {
        return 1;
    }
    
}
