/*
 * Runs a compiler's call command with a query's arguments and keeps the combined standard and
 * error output in output, either locally through bash or remotely through ConnectionPass. canStart
 * picks the compiler, its machine and a user. body runs the command, lets apply turn output into
 * compiler fields and saves the compiler. showDone then selects it in its table and shows output
 * when show is set.
 */
package zalleRex.Passes.SSH;

import Common.MainModule_;

import zalleRex.GlobalData.Compiler.Compiler;
import zalleRex.GlobalData.Machine.Machine;
import zalleRex.GlobalData.Machine.MachineType;
import zalleRex.GlobalData.User.User;
import zalleRex.TestingSystem.DVM.UserConnection;
import zalleRex.Visual.Windows.ReadOnlyMultilineTextForm;

import java.nio.charset.StandardCharsets;

import javafx.util.Pair;

/**
 * Asks a compiler something on its machine: Do() for the current compiler, or Do(compiler, show).
 * On a local machine the query runs here, on another one over SSH as its user (the current user
 * when it is one of the machine's). The answer is shown when asked.
 */
public abstract class CompilerCommandPass extends ConnectionPass<Compiler> {
    protected String output = "";
    private boolean show = true;

    /**
     * The arguments of the query, as "--version".
     */
    protected abstract String getQuery();

    /**
     * Takes what the query answered into the compiler.
     */
    protected abstract void apply() throws Exception;

    @Override
    protected boolean canStart(Object... args) throws Exception {
        if (args.length > 0) {
            target = (Compiler) args[0];
            // With arguments, both must be given: args[0] is the compiler and args[1] is the
            // Boolean show flag.
            show = (Boolean) args[1];
        } else if (MainModule_.instance.getDb().getTable(Compiler.class).getUI().CheckCurrent(Log)) {
            target = MainModule_.instance.getDb().getTable(Compiler.class).getUI().getCurrent();
            show = true;
        } else
            return false;
        machine = MainModule_.instance.getDb().getTable(Machine.class).get(target.machine_id);
        User current = MainModule_.instance.getDb().getTable(User.class).getUI().getCurrent();
        // The current user is preferred only when it belongs to this compiler's machine; otherwise
        // the machine's first user is taken, or null when the machine has none.
        user = ((current != null) && (current.machine_id == machine.id)) ? current :
                machine.getUsers().stream().findFirst().orElse(null);
        if (!machine.type.equals(MachineType.Local) && (user == null)) {
            Log.Writeln_("У машины " + machine.getDialogName() + " нет пользователей");
            return false;
        }
        return true;
    }

    @Override
    protected void body() throws Exception {
        // A local machine runs the command through bash without SSH and needs no user. Any other
        // machine goes through ConnectionPass.body, which connects, runs ServerAction and
        // disconnects.
        if (machine.type.equals(MachineType.Local)) {
            Process process = new ProcessBuilder("bash", "-c", target.call_command + " " + getQuery()).redirectErrorStream(true).start();
            // redirectErrorStream puts stderr into the same stream as stdout. All output is read
            // before waitFor, so the process cannot block on a full pipe.
            output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            process.waitFor();
        } else
            super.body();
        // Both branches leave the answer in output before apply reads it.
        apply();
        MainModule_.instance.getDb().Update(target);
    }

    @Override
    protected void ServerAction() throws Exception {
        UserConnection connection = user.connection;
        // The script runs in the user's home. The added 2>&1 merges stderr as the local branch
        // does, and the pair's key is the remote file that holds the output.
        Pair<?, ?> files = connection.performScript(new zalleRex.GlobalData.RemoteFile.RemoteFile(connection.sftpChannel.getHome(), ""),
                target.call_command + " " + getQuery() + " 2>&1");
        output = connection.readFromFile((zalleRex.GlobalData.RemoteFile.RemoteFile) files.getKey());
    }

    @Override
    protected void showDone() throws Exception {
        MainModule_.instance.getDb().getTable(Compiler.class).ShowUI(target.getPK());
        if (show)
            new ReadOnlyMultilineTextForm().ShowDialog(getDescription(), output);
    }
}
