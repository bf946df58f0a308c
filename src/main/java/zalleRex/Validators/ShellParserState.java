package zalleRex.Validators;

/**
 * States for recognizing a shell prompt and ending ShellParser's read loops.
 */
public enum ShellParserState {
    NewLine,
    UserName,
    MachineName,
    Path,
    Space,
    Skip,
    End
}
