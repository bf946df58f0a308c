/*
 * Root node used when comparing two packages. Its caller fills in the counts, and the node's font
 * and text are derived from them.
 */
package zalleRex.TestingSystem.SAPFOR.SapforTasksPackage.UI;

import Common.Visual.Fonts.VisualiserFonts;

/**
 * Root of the comparison tree: counts of tasks and of tasks that differ from the other package.
 */
public class PackageComparisonSummary extends SapforPackageTreeNode {
    public int count = 0;
    public int mismatches_count = 0;

    public PackageComparisonSummary() {
        super();
    }

    @Override
    public VisualiserFonts getFont() {
        // Any mismatch, for example one in 40 tasks, gives BadState; only zero gives GoodState.
        return mismatches_count > 0 ? VisualiserFonts.BadState : VisualiserFonts.GoodState;
    }

    @Override
    public String toString() {
        return "задач: " + count + ", различий: " + mismatches_count;
    }
}
