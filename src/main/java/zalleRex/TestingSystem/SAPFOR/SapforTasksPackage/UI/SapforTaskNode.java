/*
 * Tree node that wraps a SapforTask as its user object. Its text and font are computed from the
 * task on each call, so they follow changes in the task without the node being rebuilt.
 */
package zalleRex.TestingSystem.SAPFOR.SapforTasksPackage.UI;

import Common.Visual.Fonts.VisualiserFonts;

import zalleRex.TestingSystem.SAPFOR.SapforTask.ComparisonState;
import zalleRex.TestingSystem.SAPFOR.SapforTask.SapforTask;

/**
 * A task of the package: its text is the task and its state; after a comparison the font shows
 * the comparison result, before it the task state.
 */
public class SapforTaskNode extends SapforPackageTreeNode {

    public SapforTaskNode(SapforTask task) {
        super(task);
    }

    private SapforTask getTask() {
        // The cast relies on the user object being the SapforTask passed to the constructor.
        return (SapforTask) getUserObject();
    }

    @Override
    public VisualiserFonts getFont() {
        SapforTask task = getTask();
        if (!task.comparisonState.equals(ComparisonState.Unknown))
            return task.comparisonState.getFont();
        switch (task.state) {
            case Done:
                return VisualiserFonts.GoodState;
            case Inactive:
                return VisualiserFonts.UnknownState;
            case Queued:
            case Running:
                return VisualiserFonts.ProgressState;
            // Any state not listed above is drawn as BadState.
            default:
                return VisualiserFonts.BadState;
        }
    }

    @Override
    public String toString() {
        SapforTask task = getTask();
        // The text is the task's own text, then " : ", then the description of its run state.
        return task.toString() + " : " + task.state.getDescription();
    }
}
