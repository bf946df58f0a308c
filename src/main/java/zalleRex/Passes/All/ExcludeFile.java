/*
 * Reuses every step of IncludeFile and changes only the icon and the state written, so excluding a
 * file also resets the analyses and refreshes the tree.
 */
package zalleRex.Passes.All;

import zalleRex.ProjectData.Files.FileState;

/**
 * Leaves a file out of the project: Do() for the file selected in the tree, Do(file) for the
 * given one.
 */
public class ExcludeFile extends IncludeFile {
    @Override
    public String getIconPath() {
        return "/icons/Exclude.png";
    }

    @Override
    protected FileState getState() {
        return FileState.Excluded;
    }
}
