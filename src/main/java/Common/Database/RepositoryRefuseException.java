/*
 * Checked exception that carries only a message.
 */
package Common.Database;

public class RepositoryRefuseException extends Exception{
    public RepositoryRefuseException(String message_in){
        super( message_in);
    }
}
