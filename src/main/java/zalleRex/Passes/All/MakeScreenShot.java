/*
 * Captures the default screen with AWT Robot and writes it as a PNG into the project's attachments
 * folder under a name from getDateName; validate reports success only if that file exists.
 */
package zalleRex.Passes.All;

import Common.Utils.Utils_;

import zalleRex.Passes.Project.CurrentProjectPass;

import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Toolkit;
import java.io.File;

import javax.imageio.ImageIO;

/**
 * Saves a picture of the screen into the attachments of the current project.
 */
public class MakeScreenShot extends CurrentProjectPass {
    File screenshot = null;

    @Override
    public String getIconPath() {
        return "/icons/ScreenShot.png";
    }

    @Override
    protected void body() throws Exception {
        screenshot = new File(target.getAttachmentsDirectory(), Utils_.getDateName("screenshot") + ".png");
        // The rectangle starts at the origin and has the size Toolkit reports for the screen.
        ImageIO.write(new Robot().createScreenCapture(new Rectangle(Toolkit.getDefaultToolkit().getScreenSize())), "png", screenshot);
    }

    @Override
    protected boolean validate() {
        // screenshot stays null until body runs, so validate depends on body having run first.
        return screenshot.exists();
    }
}
