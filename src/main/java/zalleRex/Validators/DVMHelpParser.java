/*
 * Parses a compiler's help text into its option and environment-variable tables. ReadOptions
 * splits the text into lines and runs a chapter-level state machine: exact header lines open an
 * options chapter or, after one more skipped line, the environment chapter, and a blank line
 * closes either one. Inside a chapter, each line is walked character by character by a second
 * state machine that builds a CompilerOption or CompilerEnvironment and collects description text.
 * All parsing state lives in static fields shared by every method, so one parse must finish before
 * another starts, and the TryConfirm methods rely on compiler having been set by ReadOptions.
 */
package zalleRex.Validators;

import Common.Utils.Utils_;

import zalleRex.GlobalData.CompilerEnvironment.CompilerEnvironment;
import zalleRex.GlobalData.CompilerOption.CompilerOption;

import java.util.Arrays;

public class DVMHelpParser {
    
    /**
     * Text of the description being built on the current line. Options and environments both use
     * it, and the TryConfirm methods turn it into one trimmed description entry.
     */
    public static String descriptionLine = "";
    public static zalleRex.GlobalData.Compiler.Compiler compiler = null;
    
    public static HelpParserState state;
    public static String t_line;
    public static String line;
    public static OptionState optionState;
    public static zalleRex.GlobalData.CompilerOption.CompilerOption option;
    /**
     * Options with these names are still parsed, so their lines are consumed, but TryConfirmOption
     * never stores them in the compiler.
     */
    public static String[] banned_options = {
        "-o",
        "-c",
        "-f90",
        "-FI"
    };
    /**
     * Number of leading spaces seen on the current environment line; a name is recognized only
     * when a letter follows exactly four of them.
     */
    public static int spacesCounter;
    public static CompilerEnvironment environment;
    public static EnvironmentState environmentState;
    
    public static void ResetOption() {
        optionState = OptionState.SearchName;
        option = null;
        descriptionLine  = "";
    }
    
    /**
     * Flushes the pending line into the current option as one description entry; with no option or
     * no text it leaves descriptionLine untouched.
     */
    public static void TryConfirmOptionDescriptionLine() {
        if (option == null || descriptionLine.isEmpty())
            return;
        
        option.description.add(descriptionLine.trim());
        descriptionLine = "";
    }
    
    public static void TryConfirmOption() {
        // A duplicate name returns early without ResetOption, so the first stored option wins and
        // the new object stays current, still collecting description lines.
        if (option == null || compiler.options.containsKey(option.name))
            return;
        if (!descriptionLine.isEmpty())
            option.description.add(descriptionLine.trim());
        
        option.CheckParameterVariants();
        
        // Banned options are finalized but dropped. The reset below runs either way, so the next
        // '-' starts a fresh option.
        if (!Arrays.asList(banned_options).contains(option.name))
            compiler.options.put(option.name, option);
        
        ResetOption();
    }
    
    public static void ResetEnvironment() {
        environmentState = EnvironmentState.SearchName;
        spacesCounter = 0;
        environment = null;
        descriptionLine  = "";
    }
    
    public static void TryConfirmEnvironmentDescriptionLine() {
        if (environment == null || descriptionLine.isEmpty())
            return;
        
        environment.description.add(descriptionLine.trim());
        descriptionLine = "";
    }
    
    public static void TryConfirmEnvironment() {
        // Same rules as TryConfirmOption: a name already in environments keeps the earlier entry
        // and skips the reset.
        if (environment == null || compiler.environments.containsKey(environment.name))
            return;
        
        if (!descriptionLine.isEmpty())
            environment.description.add(descriptionLine.trim());
        
        environment.CheckDefaults();
        
        compiler.environments.put(environment.name, environment);
        ResetEnvironment();
    }
    
    public static void ReadOptions (zalleRex.GlobalData.Compiler.Compiler compiler_in) {
        compiler = compiler_in;
        
        // Lines are split on '\n' only, and a trailing '\r' is removed below. An option or
        // environment still pending when the text ends without a blank line is never confirmed.
        String[] lines = compiler.helpText.split("\n");
        
        state = HelpParserState.Search;
        
        for (String line_ : lines) {
            line  = line_;
            // t_line is trimmed and drives header matching and option parsing. The raw line is
            // kept because environment parsing counts leading spaces.
            t_line = Utils_.removeCharacters (line_.trim(), "\r");
            
            switch (state) {
                case Search:
                    switch (t_line) {
                        case "Output and debugging options:":
                        case "Convertation options:":
                        case "Optimization options:":
                            state = HelpParserState.OptionsChapter;
                            ResetOption();
                            break;
                        case "Environment variables":
                            state = HelpParserState.EnvironmentsChapterHeader;
                            break;
                    }
                    break;
                case EnvironmentsChapterHeader:
                    // The line right after the environment header is skipped whatever it holds;
                    // parsing of entries starts on the next line.
                    state = HelpParserState.EnvironmentsChapter;
                    ResetOption();
                    ResetEnvironment();
                    break;
                case OptionsChapter:
                    // A blank line ends the chapter: the pending option is stored and the parser
                    // goes back to looking for headers.
                    if (t_line.isEmpty()) {
                        TryConfirmOption();
                        state = HelpParserState.Search;
                        break;
                    }
                    
                    char[] symbols = t_line.toCharArray();
                    // Every line restarts at SearchName, so a line whose first character is not
                    // '-' is continuation text for the current option. For example, '-e <n> Sets
                    // n' yields name '-e', separator ' ', parameter 'n' and description 'Sets n'.
                    optionState = OptionState.SearchName;
                    
                    for (char c: symbols) {
                        switch (optionState) {
                            case SearchName:
                                switch (c) {
                                    case '-':
                                        // A new option starts, so the previous one is confirmed first
                                        TryConfirmOption();
                                        
                                        // Next option must be created
                                        option = new CompilerOption();
                                        option.name += c;
                                        optionState = OptionState.Name;
                                        break;
                                    default:
                                        descriptionLine += c;
                                        optionState = OptionState.Description;
                                        break;
                                }
                                break;
                            case Name:
                                switch (c) {
                                    case ' ':
                                    case '\t':
                                    // Whitespace or '=' right after the name is kept as the
                                    // parameter separator; a '<' directly after the name means a
                                    // parameter with no separator.
                                    case '=':
                                        option.parameterSeparator += c;
                                        optionState = OptionState.SearchParameter;
                                        break;
                                    case '<':
                                        optionState = OptionState.Parameter;
                                        break;
                                    default:
                                        option.name += c;
                                        break;
                                }
                                break;
                            case SearchParameter:
                                if (c == '<') {
                                    optionState = OptionState.Parameter;
                                    break;
                                }
                                
                                // Если мы встретили что-то, не связанное с параметрами, значит разделитель на самом деле не разделитель.
                                option.parameterSeparator = "";
                                
                                // For '-g Debug', the space first becomes the separator, then 'D'
                                // clears it and starts the description with 'D'.
                                optionState = OptionState.Description;
                                descriptionLine += c;
                                break;
                            case Parameter:
                                if (c ==  '>')
                                    optionState = OptionState.SearchDescription;
                                else
                                    option.parameterName += c;
                                break;
                            case SearchDescription:
                                if (c == ' ')
                                    break;
                                descriptionLine += c;
                                optionState = OptionState.Description;
                                break;
                            case Description:
                                descriptionLine += c;
                                break;
                        }
                    }
                    
                    
                    // Each physical line becomes its own description entry, so a description
                    // wrapped over three lines is stored as three entries.
                    TryConfirmOptionDescriptionLine();
                    
                    break;
                case EnvironmentsChapter:
                    if (t_line.isEmpty()) {
                        TryConfirmEnvironment();
                        state = HelpParserState.Search;
                        break;
                    }
                    
                    // Uses the raw line, not t_line, because indentation decides whether a line
                    // opens a new variable.
                    symbols = line.toCharArray();
                    environmentState = EnvironmentState.SearchName;
                    spacesCounter = 0;
                    
                    for (char c: symbols) {
                        switch (environmentState) {
                            case SearchName:
                                if (c == ' ') {
                                    // Post-increment means the check sees the count before this
                                    // space. The first five spaces therefore stay in SearchName,
                                    // and the sixth switches the rest of the line to description
                                    // text.
                                    if (spacesCounter++ > 4) {
                                        environmentState = EnvironmentState.Description;
                                    }
                                    break;
                                } else if (!Character.isLetter(c)) {
                                    descriptionLine += c;
                                    environmentState = EnvironmentState.Description;
                                    break;
                                } else if (spacesCounter != 4) {
                                    break;
                                }
                                
                                // Here is a new environment
                                TryConfirmEnvironment();
                                environment = new CompilerEnvironment();
                                environment.name += c;
                                environmentState = EnvironmentState.Name;
                                
                                break;
                            case Name:
                                // The first space ends the name. A character outside letters,
                                // digits and '_' instead starts description text, and the name
                                // keeps what it has so far.
                                if (c ==  ' ') {
                                    environmentState = EnvironmentState.SearchDescription;
                                    break;
                                } else if (!Character.isLetterOrDigit(c) && (c != '_')) {
                                    descriptionLine += c;
                                    environmentState = EnvironmentState.Description;
                                    break;
                                }
                                environment.name += c;
                                break;
                            case SearchDescription:
                                if (c == ' ')
                                    break;
                                descriptionLine += c;
                                environmentState = EnvironmentState.Description;
                                break;
                            case Description:
                                descriptionLine += c;
                                break;
                        }
                        
                        TryConfirmOptionDescriptionLine();
                    }
                    
                    // After the line, its description text goes to the current environment. If no
                    // environment exists yet, the text stays in descriptionLine and joins the next
                    // line's text.
                    TryConfirmEnvironmentDescriptionLine();
                    break;
            }
        }
    }
}
