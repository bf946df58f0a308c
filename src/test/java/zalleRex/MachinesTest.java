/*
 * Drives the desktop client through machines, users and compilers in two child processes that
 * share one client folder. Setup registers a local machine and user, two compilers, a machine
 * reached over SSH with its user and compiler, then downloads a project and picks a folder there.
 * Again is started after Setup has closed, reads back the current records and deletes them. Each
 * step starts a pass with run, fills its dialog on the event dispatch thread through dialog, and
 * hands the result to done. Both main methods print tagged lines, which the JUnit test searches
 * for in the client's output after it has started the SSH server script and the components server.
 */
package zalleRex;

import Common.Visual.Gui;
import Common.Visual.Windows.Dialog.Dialog;

import zalleRex.GlobalData.Compiler.Compiler;
import zalleRex.GlobalData.Compiler.CompilerType;
import zalleRex.GlobalData.Compiler.UI.CompilerFields;
import zalleRex.GlobalData.GlobalDatabase;
import zalleRex.GlobalData.Machine.MachineType;
import zalleRex.GlobalData.Machine.UI.MachineFields;
import zalleRex.GlobalData.User.UI.UserFields;
import zalleRex.Passes.PassCode;
import zalleRex.Repository.Subscribes.UI.SubscriberFields;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

import java.awt.Frame;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.util.function.Consumer;

import javax.swing.tree.DefaultMutableTreeNode;

import static zalleRex.ClientSteps.*;
import static org.junit.jupiter.api.Assertions.*;

/**
 * Machines, their users and compilers, in the desktop client run as its own process.
 */
class MachinesTest {
    /**
     * Goes through Global.mainModule on every call rather than keeping the database, so it must
     * not be called before the client's main module exists.
     */
    static GlobalDatabase db() {
        return Global.mainModule.getDb();
    }

    /**
     * Runs the pass and fills in its dialog of this title as a user types into it.
     */
    static <F> void dialog(PassCode code, String title, Consumer<F> fill) throws Exception {
        // The pass is started first and its dialog is looked up by title afterwards, so run has to
        // return before that dialog closes.
        var res = run(code);
        Dialog<?, ?> dialog = (Dialog<?, ?>) Gui.dialog(title);
        // The fields are set on the event dispatch thread, as Swing requires. The cast to F is
        // unchecked, so a type argument that does not match the dialog's fields class fails only
        // inside fill, as a ClassCastException.
        Gui.edt(() -> fill.accept((F) dialog.fields));
        // The pass is finished through done only after every field has been filled, and done gets
        // the same title.
        done(res, title);
    }

    /**
     * Selects the folder of this name in the remote file chooser of this title and confirms it.
     */
    static void pick(String title, String name) throws Exception {
        // The result of the dialog lookup is not used; the call waits until the chooser is showing
        // before its tree is walked.
        var chooser = Global.mainModule.getUI().getRemoteFileChooser();
        Gui.dialog(title);
        Gui.edt(() -> {
            // Only the root's direct children are compared, by the string of their user object, so
            // the folder must sit at the top level; each matching node is selected in turn.
            for (var e = chooser.root.children(); e.hasMoreElements(); ) {
                var node = (DefaultMutableTreeNode) e.nextElement();
                if (node.getUserObject().toString().equals(name)) chooser.fields.treeForm.getTree().SelectNode(node);
            }
        });
        Gui.press(title, "ОК");
    }

    /**
     * A machine reached over SSH, and, once the account is registered, a new user of it whose
     * workspace is made there and published on the components server.
     */
    static void addRemoteUser(String port, String login, String password) throws Exception {
        // The port is parsed inside fill on the event dispatch thread, so a non-numeric port fails
        // there with NumberFormatException.
        MachinesTest.<MachineFields>dialog(PassCode.AddMachine, "машина: добавление", f -> {
            f.tfAddress.setText("127.0.0.1");
            f.sPort.setValue(Integer.parseInt(port));
            f.cbType.setSelectedItem(MachineType.Server);
        });
        MachinesTest.<SubscriberFields>dialog(PassCode.CheckAccount, "Регистрация", f -> {
            f.tfName.setText("Ivan");
            f.tfAddress.setText("ivan@example.org");
        });
        MachinesTest.<UserFields>dialog(PassCode.AddUser, "пользователь: добавление", f -> {
            f.tfLogin.setText(login);
            f.tfPassword.setText(password);
        });
        // Users key 2 is the remote user, because Setup adds the local user first. The loop polls
        // its workspace once a second for up to 60 seconds and returns whether or not the
        // workspace was filled, leaving the printed checks to show it.
        for (int i = 0; i < 60 && db().users.get(2).workspace.isEmpty(); i++) Thread.sleep(1000);
    }

    /**
     * Closes the main window as a user does, then sleeps 30 seconds so the client has time to end
     * on its own before the caller goes on.
     */
    static void close() throws Exception {
        Gui.edt(() -> {
            Frame frame = (Frame) Global.mainModule.getUI().getMainWindow();
            frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING));
        });
        Thread.sleep(30000);
    }

    /**
     * Fills the add-compiler dialog with the compiler's type, its description and the command that
     * calls it.
     */
    static void addCompiler(CompilerType type, String description, String call) throws Exception {
        MachinesTest.<CompilerFields>dialog(PassCode.AddCompiler, "компилятор: добавление", f -> {
            f.cbCompilerType.setSelectedItem(type);
            f.tfDescription.setText(description);
            f.tfCallCommand.setText(call);
        });
    }

    /**
     * Each step depends on the records made before it: users and machines keys 1 and 2, and
     * compilers keys 1 to 3, follow from the order of the adds.
     */
    public static class Setup {
        public static void main(String[] args) throws Exception {
            // The arguments are not passed on. The test's values arrive in args: args[0] is the
            // dvm command, args[1] to args[3] are the SSH port, login and password, and args[4] is
            // the remote project folder's name.
            Global.Init(new String[0]);
            MachinesTest.<MachineFields>dialog(PassCode.AddMachine, "машина: добавление", f -> {
                f.tfName.setText("here");
                f.tfAddress.setText("localhost");
                f.cbType.setSelectedItem(MachineType.Local);
            });
            // Renames the machine just added; Again expects this name back as the current machine.
            MachinesTest.<MachineFields>dialog(PassCode.EditMachine, "машина: редактирование", f -> f.tfName.setText("this machine"));
            // A new user of a local machine gets its workspace with the helpers built there.
            MachinesTest.<UserFields>dialog(PassCode.AddUser, "пользователь: добавление", f -> f.tfLogin.setText(System.getProperty("user.name")));
            // An empty task on the event dispatch thread lets the events queued by the add run
            // before the user is read.
            Gui.edt(() -> {});
            var user = db().users.getFirstRecord();
            // The test expects the user's login, the state ready_to_work, and true for an
            // executable launcher in the user's modules folder.
            System.out.println("user: " + user.login + " " + user.state + " " + new File(user.getLocalModulesDir(), "launcher").canExecute());

            addCompiler(CompilerType.gnu, "gfortran", "gfortran");
            Compiler gfortran = db().compilers.getFirstRecord();
            // The version pass fills gfortran.version, which the compilers line then matches
            // against digits, a dot and more digits.
            done(run(PassCode.ShowCompilerVersion, gfortran, false));
            addCompiler(CompilerType.dvm, "dvm", args[0]);
            MachinesTest.<CompilerFields>dialog(PassCode.EditCompiler, "компилятор: редактирование", f -> f.tfDescription.setText("DVM stand-in"));
            // Key 2 is the dvm compiler, the second one added. The same object is read after its
            // version and help passes have run.
            Compiler dvm = db().compilers.get(2);
            done(run(PassCode.ShowCompilerVersion, dvm, false));
            done(run(PassCode.ShowCompilerHelp, dvm, false));
            // The expected line fixes the key order of options.Data and environments.Data, so a
            // change in either map's iteration order breaks the comparison.
            System.out.println("compilers: " + gfortran.version.matches("\\d+\\.\\d+.*") + " " + dvm.description + " " + dvm.version + " "
                    + dvm.revision + " " + dvm.options.Data.keySet() + " " + dvm.environments.Data.keySet());

            // A machine reached over SSH answers the same questions as its user.
            addRemoteUser(args[1], args[2], args[3]);
            var remoteUser = db().users.get(2);
            // The account's role is expected as User. The two file checks expect the planner
            // module in the remote workspace and an entry named by the address given at
            // registration.
            System.out.println("remote user: " + Global.mainModule.getAccount().role + " " + remoteUser.state + " "
                    + new File(remoteUser.workspace, "modules/planner").canExecute() + " " + new File(remoteUser.workspace, "ivan@example.org").exists());
            // This compiler becomes key 3; the test expects it to remain after the local machine
            // is deleted.
            addCompiler(CompilerType.gnu, "remote gcc", "gcc");
            done(run(PassCode.ShowCompilerVersion, db().compilers.get(3), false));
            System.out.println("remote: " + db().compilers.get(3).version.matches("\\d+\\.\\d+.*"));

            // A project is picked among the remote machine's folders, downloaded and opened.
            Gui.edt(() -> {
                // Machine 2 and user 2 are made current on the event dispatch thread before the
                // download pass starts, so the chooser lists the remote machine's folders.
                db().machines.getUI().SetCurrentByPK(2);
                db().users.ShowUI(2);
            });
            var res = run(PassCode.DownloadProject);
            pick("Загрузить проект с машины", args[4]);
            // Answering Yes to the question lets the download go on to open the project.
            Gui.press("Вопрос", "Yes");
            // The pass result must come back true within Gui.waitFor.
            assertTrue(Gui.waitFor(res::get));
            System.out.println("downloaded: " + Global.mainModule.getProject().db.files.Data.keySet());
            // The same chooser picks a DVM system's home folder there.
            res = run(PassCode.SelectRemoteFile, true);
            pick("Выбор папки", args[4]);
            assertTrue(Gui.waitFor(res::get));
            System.out.println("picked: " + Global.mainModule.getRemoteFile().full_name.endsWith("/" + args[4]));

            // These are the selections Again reads after the restart: machine 1, user 1 and
            // compiler 2.
            Gui.edt(() -> {
                db().machines.getUI().SetCurrentByPK(1);
                db().users.getUI().SetCurrentByPK(1);
                db().compilers.getUI().SetCurrentByPK(2);
            });
            close();
        }
    }

    /**
     * After a restart: the current machine, user and compiler, then their deletion.
     */
    public static class Again {
        /**
         * Reads the state that Setup left in the same client folder, so it must run only after
         * Setup has closed.
         */
        public static void main(String[] args) throws Exception {
            Global.Init(new String[0]);
            Gui.edt(() -> System.out.println("current: " + db().machines.getUI().getCurrent().name + " "
                    + db().users.getUI().getCurrent().login.equals(System.getProperty("user.name")) + " " + db().compilers.getUI().getCurrent().description));
            // Deletes the compiler, then the user, then the machine, each confirmed in the warning
            // dialog. Starting from 2 machines, 2 users and 3 compilers, one of each is deleted
            // and gfortran goes with its machine, which leaves 1, 1 and 1.
            for (PassCode code : new PassCode[]{PassCode.DeleteCompiler, PassCode.DeleteUser, PassCode.DeleteMachine}) {
                var res = run(code);
                Gui.press("Внимание", "OK");
                assertTrue(Gui.waitFor(res::get));
            }
            System.out.println("left: " + db().machines.size() + " " + db().users.size() + " " + db().compilers.size());
            close();
        }
    }

    /**
     * The 240 seconds cover both client runs, and each run ends with the 30-second wait in close.
     */
    @Test @Timeout(240)
    void machinesUsersAndCompilers(@TempDir File dir) throws Exception {
        // The script's first output line is split on spaces into port, login and password, which
        // Setup receives as args[1] to args[3].
        Process sshd = new ProcessBuilder("stubs/hosts/sshd.sh").redirectErrorStream(true).start();
        try {
            String[] ssh = new BufferedReader(new InputStreamReader(sshd.getInputStream())).readLine().split(" ");
            String dvm = new File("stubs/dvm/dvm").getAbsolutePath();
            // The project folder is made in the SSH login's home directory and handed to that
            // login with chown, so the remote account can list and download it. Only its name goes
            // to Setup, as args[4].
            File project = new File("/home/" + ssh[1], dir.getName());
            project.mkdirs();
            Files.writeString(new File(project, "main.f90").toPath(), "program main\nend program main\n");
            new ProcessBuilder("chown", "-R", ssh[1], project.getPath()).start().waitFor();
            GlobalProperties properties = new GlobalProperties();
            properties.ComponentsServerPort = ProgramStartTest.freePort();
            // The components server runs in Server mode on a free port, and the client is started
            // only once something listens on that port.
            ServerObjectsTest.server(dir, Mode.Server, properties);
            ProgramStartTest.awaitPort(properties.ComponentsServerPort);
            // Both runs use the same client folder, which is how Again sees what Setup stored.
            String out = client(new File(dir, "client"), properties, Setup.class, dvm, ssh[0], ssh[1], ssh[2], project.getName());
            for (String line : new String[]{"user: " + System.getProperty("user.name") + " ready_to_work true\n",
                    "compilers: true DVM stand-in 1.0 1 [-v, -g, -w, -e1, -e2, -e3, -e4, -extend_source, -I, -D, -O0, -O1, -O2, -O3, -omp] "
                            + "[DVMH_NUM_THREADS, DVMH_LOGLEVEL, DVMH_TIME_LIMIT, DVMH_UNBUFFERED]\n", "remote user: User ready_to_work true true\n", "remote: true\n", "downloaded: [main.f90]\n", "picked: true\n"})
                assertTrue(out.contains(line), line + out);
            // The local machine's gfortran goes with its machine; the remote one stays.
            out = client(new File(dir, "client"), new GlobalProperties(), Again.class);
            // The current line names the records Setup left current; the left line counts
            // machines, users and compilers after the three deletions.
            for (String line : new String[]{"current: this machine true DVM stand-in\n", "left: 1 1 1\n"})
                assertTrue(out.contains(line), line + out);
        } finally {
            // Every process recorded by ProgramStartTest is killed, even when an assertion has
            // failed, and then the SSH script is ended and awaited.
            ProgramStartTest.stopAll();
            sshd.destroy();
            sshd.waitFor();
        }
    }
}
