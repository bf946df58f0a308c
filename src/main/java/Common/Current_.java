/*
 * Key type for the current-object map, with a fallback description of "?".
 */
package Common;

public interface Current_{

    public default String getDescription(){ return "?"; }
}
