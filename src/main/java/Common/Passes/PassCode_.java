/*
 * Contract for pass codes: each code supplies a user-facing description.
 */
package Common.Passes;

/**
 * The type of a pass code, implemented by the application's enum of passes.
 */
public interface PassCode_ {
    String getDescription();
}
