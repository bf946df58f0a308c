/*
 * A form that may supply a content panel; by default it has none and returns null.
 */
package Common.Visual;

import javax.swing.JPanel;

public interface VisualizerForm {

    default JPanel getContent() {
        return null;
    }
}
