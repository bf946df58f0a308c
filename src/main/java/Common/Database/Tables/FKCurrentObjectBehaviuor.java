/*
 * Two states: PASSIVE and ACTIVE.
 */
package Common.Database.Tables;

public enum FKCurrentObjectBehaviuor {
    PASSIVE, ACTIVE;
}
