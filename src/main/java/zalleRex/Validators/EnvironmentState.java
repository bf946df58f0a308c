package zalleRex.Validators;

/**
 * Per-character states for parsing one environment-variable line of help text.
 */
public enum EnvironmentState {
    SearchName,
    Name,
    SearchDescription,
    Description
}
