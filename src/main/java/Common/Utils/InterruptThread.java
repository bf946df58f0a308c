/*
 * A polling daemon thread that waits for a marker file, records the abort with a second file, then
 * runs a caller-given action once.
 */
package Common.Utils;

import java.io.File;
import java.util.concurrent.Callable;

import org.apache.commons.io.FileUtils;

/**
 * Daemon that checks every period_ms for the file INTERRUPT in the working directory. When it
 * appears, writes ABORTED there and runs action.
 */
public class InterruptThread extends Thread {
    public InterruptThread(long period_ms, Callable<Object> action) {
        super(() -> {
            File interrupt = new File("INTERRUPT");
            try {
                while (!interrupt.exists()) Thread.sleep(period_ms);
                // The empty ABORTED file is written before the action runs, so it exists even if
                // the action throws.
                FileUtils.writeStringToFile(new File("ABORTED"), "", "UTF-8");
                action.call();
            } catch (InterruptedException ex) {
                // stopped
            } catch (Exception ex) {
                Utils_.MainLog.PrintException(ex);
            }
        });
        // As a daemon it never keeps the JVM alive; the constructor does not start it, so the
        // creator must call start().
        setDaemon(true);
    }
}
