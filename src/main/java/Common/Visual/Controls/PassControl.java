/*
 * Setters through which a pass can update the controls listed in its controls collection.
 */
package Common.Visual.Controls;

public interface PassControl {
	void setIcon(String icon_path);

	void setEnabled(boolean enabled);

	void setVisible(boolean visible);

	void setToolTipText(String text);

	void setText(String text);
}
