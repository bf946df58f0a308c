/*
 * Sets up a remote project folder for a compilation run and judges the build only by whether the
 * output binary "0" appears. PrepareWorkspace creates and syncs the folder, clears old binaries
 * and coverage files, and uploads a generated Makefile before the base class removes its marker
 * and output files. ValidateTaskResults then renames the binary and stores the new name in
 * task.binary_name, which the next PrepareWorkspace uses to delete it.
 */
package zalleRex.GlobalData.Tasks.Supervisor.Remote;

import Common.Utils.Utils_;

import zalleRex.GlobalData.Makefile.Makefile;
import zalleRex.GlobalData.RemoteFile.RemoteFile;
import zalleRex.GlobalData.Tasks.CompilationTask.CompilationTask;
import zalleRex.GlobalData.Tasks.TaskState;
import zalleRex.Passes.SSH.ConnectionPass;
import zalleRex.Utils;

import java.io.File;

//Задача на компиляцию проекта на удалённой системе
public class RemoteCompilationSupervisor extends RemoteTaskSupervisor<CompilationTask>
{
    protected void PrepareWorkspace() throws Exception
    {
        pass.user.connection.MKDIR(getRemoteProject());
        pass.user.connection.SynchronizeProjectSubDirsR(project, project.Home, getRemoteProject(),false);

        // Both the fixed output file and the binary renamed by the previous run are removed, so a
        // leftover file can't make ValidateTaskResults report Done.
        pass.user.connection.tryRM(getBinary());
        if(!task.binary_name.isEmpty())
        {
            RemoteFile old_binary = new RemoteFile(getRemoteProject().full_name, task.binary_name);
            pass.user.connection.tryRM(old_binary);
        }

        //генерация и загрузка makefile
        Makefile makefile = task.getMakefile();
        File makefile_text = Utils.CreateTempFile("makefile",makefile.Generate(project));
        pass.user.connection.putSingleFile(makefile_text, new RemoteFile(getRemoteProject().full_name, "Makefile"));

        // Coverage data files from earlier builds or runs are deleted before the new build.
        pass.user.connection.deleteFilesByExtensions(getRemoteProject(), "gcda", "gcno", "gcov");

        super.PrepareWorkspace();
    }

    protected void ValidateTaskResults() throws Exception
    {
        // Success depends only on the binary existing; the compiler texts are analysed in both
        // cases.
        if(pass.user.connection.Exists(getBinary()))
        {
            RemoteFile renamed_binary = new RemoteFile(getRemoteProject().full_name, Utils_.getDateName("spf_" + getBinary().name));
            pass.user.connection.sftpChannel.rename(getBinary().full_name, renamed_binary.full_name);
            task.binary_name = renamed_binary.name;
            task.state = TaskState.Done;
        }
        else task.state = TaskState.DoneWithErrors;
        task.AnalyzeResultsTexts(project);
    }
}
