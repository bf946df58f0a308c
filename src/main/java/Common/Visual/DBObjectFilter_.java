/*
 * Predicate over database objects, with optional hooks to reset and show match counts.
 */
package Common.Visual;

import Common.Database.Objects.DBObject;

public interface DBObjectFilter_<D extends DBObject> {
    boolean Validate(D object);

    default void DropMatchesCount() {};
    default void ShowMatchesCount() {};
}
