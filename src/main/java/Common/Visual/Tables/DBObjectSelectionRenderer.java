/*
 * Shows a database object's cell as that object's selection icon and sets nothing when the value
 * is null.
 */
package Common.Visual.Tables;

public class DBObjectSelectionRenderer extends RendererDBObject {
    @Override
    public void Display() {
        if (value != null) {
            this.setIcon(value.GetSelectionIcon());
        }
    }
}
