/*
 * Empty marker interface; it declares no members for implementers to provide.
 */
package Common;

public interface ApplicationMode {
    
}
