/*
 * Describes one table column: its header name, its visibility, and how getFieldAt pulls the cell
 * value from a row object. Subclasses override the renderer, editor and width hooks, whose
 * defaults mean none.
 */
package Common.Visual.Tables;

public abstract class ColumnInfo<D> {

    private String Name = "?";
    private boolean visible = true;
    private boolean editable = false;

    public ColumnInfo(String Name_in) {
        this.setName(Name_in);
    }

    public abstract Object getFieldAt(D object);

    public String getName() {
        return Name;
    }

    public void setName(String name_in) {
        Name = name_in;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible_in) {
        this.visible = visible_in;
    }

    public boolean isEditable() {
        // A column counts as editable only when a subclass returns an editor class.
        return getEditorClass() != null;
    }

    public Class getRendererClass() {
        return null;
    }

    public Class getEditorClass() {
        return null;
    }

    public boolean hasRenderer() {
        return getRendererClass() != null;
    }

    public boolean hasEditor() {
        return getEditorClass() != null;
    }

    public int getMaxWidth() {
        // -1 means no limit, and hasMaxWidth and hasMinWidth test against it.
        return -1;
    }

    public boolean hasMaxWidth() {
        return getMaxWidth() != -1;
    }


    public int getMinWidth() {
        return -1;
    }

    public boolean hasMinWidth() {
        return getMinWidth() != -1;
    }

}
