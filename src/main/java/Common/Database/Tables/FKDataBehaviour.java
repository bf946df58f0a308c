/*
 * Three choices: NONE, DROP and DELETE.
 */
package Common.Database.Tables;

public enum FKDataBehaviour {
    NONE, DROP, DELETE;
}
