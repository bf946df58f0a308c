/*
 * Builds a project locally on top of the shared LocalTaskSupervisor steps. PrepareWorkspace
 * mirrors the project's active files into the user's project folder, clears earlier binaries and
 * writes a freshly generated Makefile. After make finishes, ValidateTaskResults looks for the
 * output binary and renames it so a later build cannot overwrite it. It then records the new name
 * on the task, where run tasks read it.
 */
package zalleRex.GlobalData.Tasks.Supervisor.Local;

import Common.Utils.Utils_;

import zalleRex.GlobalData.Tasks.CompilationTask.CompilationTask;
import zalleRex.GlobalData.Tasks.TaskState;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.nio.charset.StandardCharsets;

/**
 * Compiles a project on this machine: its active files and the makefile go to its folder, and the
 * binary that make leaves is kept under a dated name.
 */
public class LocalCompilationSupervisor extends LocalTaskSupervisor<CompilationTask> {
    /**
     * The fixed file named 0 in the project folder is where the fresh binary is looked for.
     */
    File getBinary() {
        return new File(getProject(), "0");
    }

    /**
     * The project's active files, its folders kept; newer files replace older ones.
     */
    void Synchronize(File local_dir, File dst) throws Exception {
        // Creates the folder and any missing parents. Subfolders are handled recursively before
        // the files.
        FileUtils.forceMkdir(dst);
        for (File dir : project.getSubdirectoriesSimple(local_dir))
            Synchronize(dir, new File(dst, dir.getName()));
        for (File file : project.getActiveFilesForSynchronization(local_dir, false)) {
            File copy = new File(dst, file.getName());
            // FileUtils.copyFile keeps the source's modification time, so an unchanged file is not
            // copied again. A source modified at 100 over a copy at 90 is copied, while a copy at
            // 120 is kept.
            if (!copy.exists() || file.lastModified() > copy.lastModified()) FileUtils.copyFile(file, copy);
        }
    }

    @Override
    protected void PrepareWorkspace() throws Exception {
        super.PrepareWorkspace();
        Synchronize(project.Home, getProject());
        // Removing any earlier binary means that its presence after make proves this build
        // produced it.
        FileUtils.deleteQuietly(getBinary());
        // A re-run of the same task drops the binary it kept last time.
        if (!task.binary_name.isEmpty()) FileUtils.deleteQuietly(new File(getProject(), task.binary_name));
        // The Makefile is regenerated from the linked makefile on every build.
        FileUtils.writeStringToFile(new File(getProject(), "Makefile"), task.getMakefile().Generate(project), StandardCharsets.UTF_8);
    }

    @Override
    protected void ValidateTaskResults() throws Exception {
        if (getBinary().exists()) {
            File renamed = new File(getProject(), Utils_.getDateName("spf_0"));
            FileUtils.moveFile(getBinary(), renamed);
            task.binary_name = renamed.getName();
            task.state = TaskState.Done;
        } else task.state = TaskState.DoneWithErrors;
        // Runs for both outcomes, so failed builds still get their messages. Perform has already
        // copied the output files back by this point.
        task.AnalyzeResultsTexts(project);
    }
}
