/*
 * Root node for a single package. Its caller fills in count and errors_count, and the node turns
 * them into its text and a good or bad font.
 */
package zalleRex.TestingSystem.SAPFOR.SapforTasksPackage.UI;

import Common.Visual.Fonts.VisualiserFonts;

/**
 * Root of the plain package tree: counts of tasks and of tasks done with errors.
 */
public class PackageSummary extends SapforPackageTreeNode {
    public int count = 0;
    public int errors_count = 0;

    public PackageSummary() {
        super();
    }

    @Override
    public VisualiserFonts getFont() {
        // Only an errors_count of zero gives GoodState.
        return errors_count > 0 ? VisualiserFonts.BadState : VisualiserFonts.GoodState;
    }

    @Override
    public String toString() {
        return "задач: " + count + ", с ошибками: " + errors_count;
    }
}
