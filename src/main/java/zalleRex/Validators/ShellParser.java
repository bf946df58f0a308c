/*
 * Reads a remote shell's character stream one char at a time and recognizes its prompt, a line of
 * the form user@host:path$ followed by a space. ReadInvitation gathers completed output lines
 * until a prompt for userName appears, ReadCommand skips past the echoed command text, and
 * ReadLine reads one line. getCommandResult turns the lines gathered by the last ReadInvitation
 * into a result string. Every method shares the static fields, and setUserName must be called
 * before ReadInvitation, whose NewLine step compares against userName.
 */
package zalleRex.Validators;

import Common.CommonConstants;
import Common.Utils.Utils_;

import java.io.InputStreamReader;
import java.util.Vector;

public class ShellParser {
    
    
    public static ShellParserState state;
    public static StringBuilder lineBuilder;
    public static String userName;
    public static StringBuilder invitationBuilder;
    public static char c;

    public static char[] buffer = new char[1];
    
    /**
     * Lines finished since ReadInvitation last cleared it; the prompt line has no newline and so
     * stays out.
     */
    public static Vector <String> lines = new Vector<>();
    
    public static boolean isCommandSymbol () {
        return c <= 31 || c == 127;
    }
    
    public static void ResetLine() {
        invitationBuilder = new StringBuilder();
        lineBuilder = new StringBuilder();
        state = ShellParserState.NewLine;
        return_active = false;
    }
    
    public static boolean isNameCharacter() {
        return String.valueOf(c).matches("[\\w\\-]*") || c == '?';
    }
    
    public static boolean isRBracket() {
        return (c == '(') || (c == ')');
    }
    
    public static boolean return_active = false;
    
    /**
     * Returns true only for a character the prompt parser should see. '\n' stores the line, while
     * '\r' arms return_active; the next character, if it is not '\n', only clears the flag and is
     * dropped, so for 'a\rb' the line holds 'a' but not 'b'.
     */
    public static boolean checkEndLine() {
        if (return_active) {
            switch (c) {
                case '\n':
                    lines.add(lineBuilder.toString());
                    ResetLine();
                    return false;
                case '\r':
                    return false;
                default:
                    return_active = false;
                    return false;
            }
        } else switch (c) {
            case '\n':
                lines.add(lineBuilder.toString());
                ResetLine();
                return false;
            case '\r':
                return_active = true;
                return false;
            default:
                return true;
        }
    }
    
    public static void NewLine() {
        if (c == '@') {
            String test = invitationBuilder.toString();
            test = test.toLowerCase();
            // A prompt candidate needs the text before '@' to end with userName, ignoring case.
            // With userName 'test', '[TEST' followed by '@' moves to MachineName; anything else
            // moves to Skip.
            state = test.endsWith(userName.toLowerCase())?ShellParserState.MachineName:ShellParserState.Skip;
            invitationBuilder.append(c);
        } else {
            invitationBuilder.append(c);
        }
    }
    
    public static void MachineName() {
        // A space or ':' ends the host name; any character not matched by isNameCharacter marks
        // the line as not a prompt.
        switch (c) {
            case ' ':
            case ':':
                state = ShellParserState.Path;
                invitationBuilder.append(c);
                break;
            default:
                if (isNameCharacter())
                    invitationBuilder.append(c);
                else state = ShellParserState.Skip;
        }
    }
    
    public static void Path() {
        switch (c) {
            case '#':
            case '$':
            case '>':
                invitationBuilder.append(c);
                // Any of '#', '$' or '>' ends the path, and exactly one space must follow for the
                // prompt to be complete.
                state = ShellParserState.Space;
                break;
            default:
                invitationBuilder.append(c);
        }
    }
    
    public static void Space() {
        if (c == ' ') {
            // Reaching End here stops ReadInvitation, and invitationBuilder then holds the full
            // prompt, for example 'user@host:~$ '.
            state = ShellParserState.End;
            invitationBuilder.append(c);
        }
        else
            state = ShellParserState.Skip;
    }
    
    public static void setUserName(String userName_in) {
        userName = userName_in;
    }

    public static void printChar() {
        if (c == CommonConstants.boop)
            return;
        // After a '\r', only a following '\n' is echoed, so characters right after a lone '\r' are
        // hidden from the debug output.
        if (return_active && c != '\n')
            return;
        // Отладочный вывод полученного символа; управляющие символы дополняются своим кодом
        System.out.print(c == '\r' ? "\\r" : (c == '\n' ? "\\n\n":c));
        if (isCommandSymbol())
            System.out.print(Utils_.RBrackets((int) c));
    }
    
    public static void  ReadInvitation(InputStreamReader fromServer) {
        // Clears lines and line state, then loops until the prompt is seen. End of stream or a
        // read exception also forces End, so the loop cannot spin.
        lines.clear();
        ResetLine();
        do {
            try {
                if (fromServer.read(buffer) >= 0) {
                    c = buffer[0];
                    printChar();
                    if (!checkEndLine())
                        continue;
                    // Other control codes are left out of both the line text and the prompt.
                    if (isCommandSymbol())
                        continue;
                } else {
                    state = ShellParserState.End;
                    continue;
                }
            } catch (Exception ex) {
                Utils_.MainLog.PrintException(ex);
                state = ShellParserState.End;
                continue;
            }
            
            lineBuilder.append(c);
            
            switch (state) {
                case NewLine:
                    NewLine();
                    break;
                case MachineName:
                    MachineName();
                    break;
                case Path:
                    Path();
                    break;
                case Space:
                    Space();
                    break;
                case Skip:
                    break;
                case End:
                    break;
                case UserName:
                    break;
            }
        } while (!state.equals(ShellParserState.End));
    }
    
    /**
     * Drops '\r' and stops after '\n' without keeping it. On end of stream or error it returns
     * what was read so far, leaving the state at End.
     */
    public static String ReadLine (InputStreamReader fromServer) {
        StringBuilder res = new StringBuilder();
        state = ShellParserState.NewLine;
        do {
            try {
                if (fromServer.read(buffer) >= 0) {
                    c = buffer[0];
                    printChar();
                    
                    switch (c) {
                        case '\n':
                            state = ShellParserState.End;
                            break;
                        case '\r':
                            break;
                        default:
                            res.append(c);
                    }
                } else {
                    state = ShellParserState.End;
                }
            } catch (Exception ex) {
                Utils_.MainLog.PrintException(ex);
                state = ShellParserState.End;
            }
        } while (!state.equals(ShellParserState.End));
        return res.toString();
    }
    
    public static void ReadCommand (String command, InputStreamReader fromServer) {
        
        StringBuilder res = new StringBuilder();
        
        // Line breaks are removed before matching, so a command echo wrapped by the terminal is
        // still found; end of stream or an error returns early.
        do {
            try {
                if (fromServer.read(buffer) >= 0) {
                    c = buffer[0];
                    printChar();
                    
                    switch (c) {
                        case '\n':
                        case '\r':
                            break;
                        default:
                            res.append(c);
                    }
                } else {
                    return;
                }
            } catch (Exception ex) {
                Utils_.MainLog.PrintException(ex);
                return;
            }
        } while (!res.toString().contains(command));
    }
    
    public static String getCommandResult(InputStreamReader fromServer) {
        String last_line;
        
        String res = "";
        
        boolean no_extra_read = false;
        // If the last line ends with the prompt text, the prompt is cut off and no further read
        // happens. Otherwise the result is joined first and ReadInvitation then reads to the next
        // prompt, clearing lines, so those new lines feed the next call. Example: the last line
        // 'file1user@host:~$ ' with that prompt becomes 'file1'.
        if (lines.size() > 0) {
            last_line = lines.lastElement();
            if (no_extra_read = last_line.endsWith(invitationBuilder.toString())) {
                lines.remove(lines.size()-1);
                last_line = last_line.substring(0, last_line.length()-invitationBuilder.length());
                lines.add(last_line);
            }
            
            res = String.join("\n", lines);
        }
        
        if (!no_extra_read)
            ReadInvitation(fromServer);
        
        return res;
    }
}
