/*
 * Tree node of the SAPFOR package view that wraps one SapforVersion_json. getVersion casts the
 * user object back to that type, and getFont picks the node's look from the version's comparison
 * result first and only then from its own state.
 */
package zalleRex.TestingSystem.SAPFOR.SapforTasksPackage.UI;

import Common.Visual.Fonts.VisualiserFonts;

import zalleRex.TestingSystem.SAPFOR.Json.SapforVersionState;
import zalleRex.TestingSystem.SAPFOR.Json.SapforVersion_json;
import zalleRex.TestingSystem.SAPFOR.Json.VersionComparisonState;

/**
 * A version (or parallel variant) made by a task; selecting it shows the version.
 */
public class VersionNode extends SapforPackageTreeNode {

    public VersionNode(SapforVersion_json version) {
        super(version);
    }

    public SapforVersion_json getVersion() {
        return (SapforVersion_json) getUserObject();
    }

    @Override
    public VisualiserFonts getFont() {
        SapforVersion_json version = getVersion();
        // The comparison outcome outranks the version state, so a version that matched is shown
        // good even when its state is HasErrors. Each constant is on the calling side of equals,
        // so a null field fails the test instead of throwing.
        if (VersionComparisonState.Match.equals(version.comparisonState))
            return VisualiserFonts.GoodState;
        if (VersionComparisonState.NotMatch.equals(version.comparisonState))
            return VisualiserFonts.BadState;
        if (SapforVersionState.HasErrors.equals(version.state))
            return VisualiserFonts.BadState;
        // Reached only when there is no comparison result and no errors: Empty gives the unknown
        // look, and any other state is plain.
        if (SapforVersionState.Empty.equals(version.state))
            return VisualiserFonts.UnknownState;
        return VisualiserFonts.TreePlain;
    }
}
