/*
 * A dialog whose fields hold a broadcast check box and its text, turned into a single string
 * result.
 */
package zalleRex.Repository.Component.UI;

import Common.Visual.Windows.Dialog.Dialog;

/**
 * Confirms a component's publication. Result is the broadcast text when the broadcast is on, else
 * null.
 */
public class PublishForm extends Dialog<String, PublishFields> {
    public PublishForm() {
        super(PublishFields.class);
    }

    @Override
    public void ProcessResult() {
        // null, not an empty string, is what tells the caller that no broadcast was asked for.
        Result = fields.cbNeedsBroadcast.isSelected() ? fields.taBroadcast.getText() : null;
    }
}
