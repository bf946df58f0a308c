/*
 * Lists three permission levels for transformations: none, all, or variants only.
 */
package zalleRex.Repository.Component.Sapfor;

public enum TransformationPermission {
    None, All, VariantsOnly
}
