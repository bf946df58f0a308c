/*
 * Comparison outcome of a version; getFiles and DropComparison reset it to Unknown.
 */
package zalleRex.TestingSystem.SAPFOR.Json;

public enum VersionComparisonState
{
    Unknown,
    Match,
    NotMatch
}
