/*
 * Helpers that a client process uses to act the way a user would. They start passes on the event
 * thread, fill in and confirm dialogs, and click controls. client starts such a process and
 * collects what it printed. run returns at once with a reference that is filled later, and done or
 * Gui.waitFor is what waits for that result.
 */
package zalleRex;

import Common.Utils.Utils_;
import Common.Visual.Gui;

import zalleRex.Passes.PassCode;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JTextField;

import static org.junit.jupiter.api.Assertions.*;

/**
 * What a test's client process does as a user would: passes started as their controls start them,
 * dialogs filled in and confirmed.
 */
public class ClientSteps {
    public static AtomicReference<Boolean> run(PassCode code, Object... args) {
        // Gui.later queues Do and returns without waiting. The reference stays unset until the
        // pass ends.
        return Gui.later(() -> Global.mainModule.getPass(code).Do(args));
    }

    /**
     * Confirms the dialogs of these titles, then waits for the pass to succeed.
     */
    public static void done(AtomicReference<Boolean> res, String... dialogs) throws Exception {
        for (String title : dialogs) Gui.press(title, "ОК");
        assertTrue(Gui.waitFor(res::get));
    }

    /**
     * Clicks the button or menu item of this text or tip in the windows on the screen, as a user
     * does, without waiting for what it opens.
     */
    public static void click(String text) throws Exception {
        // Polls until some showing window has a button with this text or tip, and returns that
        // button.
        AbstractButton button = Gui.waitFor(() -> {
            for (Window window : Window.getWindows())
                if (window.isShowing() && (Gui.button(window, text) != null))
                    return Gui.button(window, text);
            return null;
        });
        // Queued with later and not run with edt, so this call returns even while the click is
        // still being handled.
        Gui.later(() -> {
            button.doClick();
            return true;
        });
    }

    public static void type(JDialog dialog, int index, String text) throws Exception {
        int[] n = {0};
        // The counter grows for every text field found, so index 0 picks the first field in search
        // order.
        Gui.edt(() -> Gui.find(dialog, JTextField.class, f -> n[0]++ == index).setText(text));
    }

    /**
     * Runs the main of the class as the desktop client in dir with these settings (kept when dir
     * has them already), and returns what it printed once it ended by itself.
     */
    public static String client(File dir, GlobalProperties properties, Class<?> main, String... args) throws Exception {
        dir.mkdirs();
        // Mode_2 is forced to Normal on the caller's own properties object, so the change is also
        // seen by the caller.
        properties.Mode_2 = Mode.Normal;
        // A restart in the same folder keeps what the client saved there.
        if (!new File(dir, "properties").exists())
            Files.writeString(new File(dir, "properties").toPath(), Utils_.gson.toJson(properties));
        Process process = ProgramStartTest.start(dir, main.getName(), args);
        // The client gets up to 200 seconds to finish. destroyForcibly always runs afterwards, so
        // no process is left behind. The output is read before the checks, so a failure shows it.
        boolean ended = process.waitFor(200, TimeUnit.SECONDS);
        process.destroyForcibly().waitFor();
        String out = Files.readString(new File(dir, "out.txt").toPath());
        assertTrue(ended, "the client did not end\n" + out);
        assertEquals(0, process.exitValue(), out);
        return out;
    }
}
