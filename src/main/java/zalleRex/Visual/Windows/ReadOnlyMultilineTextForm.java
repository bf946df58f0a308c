/*
 * MultilineTextForm variant whose text field cannot be edited and which adds no buttons.
 */
package zalleRex.Visual.Windows;

@SuppressWarnings("serial")
public class ReadOnlyMultilineTextForm extends MultilineTextForm {
    @Override
    public void InitFields() {
        fields.setEditable(false);
    }

    @Override
    public void CreateButtons() {

    }
}
