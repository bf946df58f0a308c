/*
 * A display for a match count, where ShowNoMatches is the same as showing zero.
 */
package Common.Visual;

public interface MatchesCounter {

    void ShowMatchesCount(int count);

    default void ShowNoMatches(){
        ShowMatchesCount(0);
    };

}
