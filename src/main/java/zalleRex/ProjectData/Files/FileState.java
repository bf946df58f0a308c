/*
 * Lists the states a project file can have, including being excluded.
 */
package zalleRex.ProjectData.Files;

public enum FileState {
    Undefined, OK, HasNotes, HasWarnings, HasErrors, Excluded
}
