/*
 * Builds one shell script that enters the repository directory and runs an svn checkout for each
 * of the two folders with the configured account. It then judges success only by whether each
 * folder now holds a .svn working-copy directory.
 */
package zalleRex.Passes.All;

import Common.Passes.PassException;
import Common.Utils.Utils_;

import zalleRex.Global;
import zalleRex.Passes.ProcessPass;

import java.io.File;

/**
 * Checks out or updates the dvm and sapfor sources into Global.RepoDirectory. Works without a UI.
 */
public class DownloadRepository extends ProcessPass<Object> {
    /**
     * Each name is both the folder under the repository address and the local folder.
     */
    private static final String[] folders = {"dvm", "sapfor"};

    @Override
    protected void body() throws Exception {
        // A checkout over an existing working copy of the same address updates it.
        StringBuilder script = new StringBuilder("cd " + Utils_.DQuotes(Global.RepoDirectory.getAbsolutePath()) + "\n");
        // Each value is quoted, so paths or passwords with spaces stay a single argument.
        for (String folder : folders)
            script.append("svn checkout --username ").append(Utils_.DQuotes(Global.properties.RepositoryUser))
                    .append(" --password ").append(Utils_.DQuotes(Global.properties.RepositoryPassword))
                    .append(" --non-interactive ").append(Utils_.DQuotes(Global.properties.RepositoryURL + "/" + folder)).append("\n");
        PerformScript(script.toString());
        // The script result is not inspected; a missing working copy is the failure signal.
        for (String folder : folders)
            if (!new File(new File(Global.RepoDirectory, folder), ".svn").isDirectory())
                throw new PassException("Не удалось загрузить папку репозитория " + Utils_.Brackets(folder));
    }
}
