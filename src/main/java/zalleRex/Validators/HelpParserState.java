package zalleRex.Validators;

/**
 * Chapter-level states that ReadOptions switches between for each help line.
 */
public enum HelpParserState {
    Search,
    OptionsChapter,
    EnvironmentsChapterHeader,
    EnvironmentsChapter,
    End
}
