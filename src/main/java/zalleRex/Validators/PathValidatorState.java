package zalleRex.Validators;

/**
 * Progress and error states that PathValidator's character scan moves through.
 */
public enum PathValidatorState {
    Start,
    Name,
    WrongNameFormat,
    Forbidden,
    SpacesInLastName
}
