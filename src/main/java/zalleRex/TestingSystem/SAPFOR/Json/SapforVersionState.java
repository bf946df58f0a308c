/*
 * Outcome of getFiles: no kept files, kept files, or a log that fails Sapfor.checkLines.
 */
package zalleRex.TestingSystem.SAPFOR.Json;

import java.io.Serializable;

public enum SapforVersionState implements Serializable
{
    Empty,
    Normal,
    HasErrors
}
