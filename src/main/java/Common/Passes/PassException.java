/*
 * A checked exception that carries only a message, handed straight to Exception.
 */
package Common.Passes;

/**
 * An expected failure of a pass; its message is shown to the user instead of a stack trace.
 */
public class PassException extends Exception {
    public PassException( String message_in ){
        super( message_in);
    }
}
