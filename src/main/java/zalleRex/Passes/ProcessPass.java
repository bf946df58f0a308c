/*
 * Gives passes one helper, PerformScript, that makes a fresh temporary folder, starts the script
 * in it, shows each output line as a message, waits for the process to end, and deletes the folder
 * whatever happens.
 */
package zalleRex.Passes;

import Common.Passes.Pass;

import zalleRex.Utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

import org.apache.commons.io.FileUtils;

/**
 * A pass that runs local shell scripts. Each script gets a temporary folder of its own; its output
 * lines are echoed in the progress window. The exit code is not checked: subclasses check what
 * the script was to produce.
 */
public abstract class ProcessPass<T> extends Pass<T> {
    /**
     * Runs the script text (lines joined with "\n") and waits for its end.
     */
    protected void PerformScript(String scriptText) throws Exception {
        File workspace = Utils.getTempFileName("process");
        FileUtils.forceMkdir(workspace);
        try {
            // startScript merges the error output into the standard output.
            Process process = Utils.startScript(workspace, workspace, "script", scriptText);
            // The output is read to its end before waitFor, so a script that writes a lot cannot
            // stall on a full pipe.
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
                String line;
                while ((line = reader.readLine()) != null)
                    ShowMessage2(line);
            }
            process.waitFor();
        } finally {
            FileUtils.deleteQuietly(workspace);
        }
    }
}
