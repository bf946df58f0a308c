/*
 * Draws each node of the project's files tree by the kind of object the node holds: a File is a
 * folder, and a DBProjectFile is a file whose icon comes from its state or its type, or from its
 * selection mark in multiselection mode. Any other node keeps what the base renderer set.
 */
package zalleRex.ProjectData.Files.UI;

import Common.MainModule_;
import Common.Utils.Utils_;
import Common.Visual.Fonts.VisualiserFonts;
import Common.Visual.Trees.StyledTreeCellRenderer;

import zalleRex.Global;
import zalleRex.ProjectData.Files.DBProjectFile;
import zalleRex.ProjectData.Files.FileState;

import java.awt.Component;
import java.io.File;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Draws the files tree of the project: folders by their name, files by their name with an icon of
 * their type and state. Excluded files are drawn in the disabled font; in the multiselection mode
 * a file shows its selection mark instead.
 */
public class FilesTreeCellRenderer extends StyledTreeCellRenderer {

    @Override
    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus) {
        // The base call applies selection and focus styling first. The same component draws every
        // row, so the font is reset to plain here; otherwise the disabled font of an excluded row
        // would carry over to the next row.
        super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
        Object object = ((DefaultMutableTreeNode) value).getUserObject();
        setFont(MainModule_.instance.getUI().getTheme().Fonts.get(VisualiserFonts.TreePlain));
        if (object instanceof File) {
            setText(((File) object).getName());
            setIcon(Utils_.getIcon("/icons/Folder.png"));
        } else if (object instanceof DBProjectFile) {
            DBProjectFile file = (DBProjectFile) object;
            setText(file.file.getName());
            // In multiselection mode the selection mark replaces the state icon; the disabled font
            // below still marks excluded files.
            if (Global.files_multiselection)
                setIcon(file.GetSelectionIcon());
            else
                setIcon(Utils_.getIcon(getIconPath(file)));
            if (file.state.equals(FileState.Excluded))
                setFont(MainModule_.instance.getUI().getTheme().Fonts.get(VisualiserFonts.Disabled));
        }
        return this;
    }

    /**
     * A file with messages shows its worst message; any other file shows its type (a program its
     * language).
     */
    private static String getIconPath(DBProjectFile file) {
        // A state with messages, or Excluded, wins over the type, while Undefined and OK fall
        // through to the type switch; a program with errors shows HasErrors.png, not its language
        // icon.
        switch (file.state) {
            case HasErrors:
                return "/icons/Files/HasErrors.png";
            case HasWarnings:
                return "/icons/Files/HasWarnings.png";
            case HasNotes:
                return "/icons/Files/HasNotes.png";
            case Excluded:
                return "/icons/Files/Excluded.png";
            default:
                break;
        }
        switch (file.fileType) {
            case program:
                return file.languageName.getIcon();
            case header:
                return "/icons/Files/Header.png";
            case data:
                return "/icons/Files/Data.png";
            // Untyped and unsupported files share the plain icon.
            default:
                return "/icons/Files/File.png";
        }
    }
}
