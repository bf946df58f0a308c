package zalleRex.Validators;

/**
 * Per-character states splitting an option line into name, parameter and description.
 */
public enum OptionState {
    SearchName,
    Name,
    SearchParameter,
    Parameter,
    SearchDescription,
    Description
}
