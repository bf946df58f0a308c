/*
 * Builds the whole program into one jar, runs a client from it against an SSH host started by a
 * local script, and checks that the client publishes the components and testing servers there and
 * then starts, stops and pings them. The test starts the host, clears the servers from its user's
 * home, writes the jar and the client's properties, and launches Client in a new JVM whose printed
 * lines it checks. The jar bundles every class path entry except the test classes, which the
 * launched JVM gets on its class path separately.
 */
package zalleRex;

import Common.Utils.Utils_;
import Common.Visual.Gui;

import zalleRex.GlobalData.Machine.MachineType;
import zalleRex.GlobalData.Machine.UI.MachineFields;
import zalleRex.GlobalData.User.UI.UserFields;
import zalleRex.Passes.PassCode;
import zalleRex.Repository.Component.ComponentsSet;

import org.apache.commons.io.FileUtils;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import static zalleRex.ClientSteps.*;
import static org.junit.jupiter.api.Assertions.*;

/**
 * The servers published to the server machine, reached over SSH, and started and stopped there.
 */
class ServerControlTest {
    public static class Client {
        /**
         * args holds the SSH port, login and password, in the order the host script printed them.
         */
        public static void main(String[] args) throws Exception {
            try {
                Global.Init(new String[0]);
                // The version comes from the running jar's manifest; the test expects 500.
                System.out.println("version: " + ComponentsSet.visualiser.version);
                MachinesTest.<MachineFields>dialog(PassCode.AddMachine, "машина: добавление", f -> {
                    f.tfAddress.setText("127.0.0.1");
                    f.sPort.setValue(Integer.parseInt(args[0]));
                    f.cbType.setSelectedItem(MachineType.Server);
                });
                var res = run(PassCode.AddUser);
                var user = (Common.Visual.Windows.Dialog.Dialog<?, ?>) Gui.dialog("пользователь: добавление");
                Gui.edt(() -> {
                    ((UserFields) user.fields).tfLogin.setText(args[1]);
                    ((UserFields) user.fields).tfPassword.setText(args[2]);
                });
                // Adding the user ends in an error, which is dismissed; the wait is for any
                // result, not for success.
                Gui.press("пользователь: добавление", "ОК");
                // The user's workspace needs a registered account; the servers do not.
                Gui.press("Ошибка", "OK");
                Gui.waitFor(() -> res.get() != null);
                // The testing menu bar offers it beside the testing server's passes.
                click("Опубликовать сервер компонент");
                // The components server is published through its menu entry, so its pass is waited
                // on directly rather than through run's result.
                Gui.waitFor(Global.mainModule.getPass(PassCode.PublishComponentsServer)::isDone);
                // Do(true) runs the ping directly; true means the server answers on the server
                // machine.
                System.out.println("components server: " + Global.mainModule.getPass(PassCode.PingComponentsServer).Do(true));
                done(run(PassCode.PublishTestingServer));
                System.out.println("testing server: " + Global.mainModule.getPass(PassCode.PingTestingServer).Do(true));
                done(run(PassCode.ShutdownTestingServer));
                System.out.println("stopped: " + Global.mainModule.getPass(PassCode.PingTestingServer).Do(true));
                done(run(PassCode.StartTestingServer));
                System.out.println("started: " + Global.mainModule.getPass(PassCode.PingTestingServer).Do(true));
                // The testing server is stopped again so nothing the client started keeps running.
                done(run(PassCode.ShutdownTestingServer));
            } catch (Throwable ex) {
                // dump prints the client's state before the error is rethrown; FinishApplication
                // runs only on success.
                TestingSettingsTest.Client.dump();
                throw ex;
            }
            Global.FinishApplication();
        }
    }

    /**
     * The program in one jar, its libraries inside, as the server machine's user runs it.
     */
    static void jar(File file) throws Exception {
        // The build's own manifest: its entries let JSch's newer classes load and give the program its version.
        Manifest manifest = new Manifest(new FileInputStream("src/main/resources/META-INF/MANIFEST.MF"));
        // The JarOutputStream constructor writes the manifest itself, so its name is taken up
        // front and no copy from a class path entry is written over it.
        HashSet<String> names = new HashSet<>(List.of(JarFile.MANIFEST_NAME));
        // The libraries' service lists are joined, as their loaders read them.
        LinkedHashMap<String, String> services = new LinkedHashMap<>();
        try (JarOutputStream out = new JarOutputStream(new FileOutputStream(file), manifest)) {
            // Class path entries are merged in order, and the first entry of a given name wins,
            // since names.add returns false for later ones.
            for (String path : System.getProperty("java.class.path").split(File.pathSeparator)) {
                File source = new File(path);
                if (source.isDirectory()) {
                    // Test classes stay out of the jar; the launched JVM gets them on its class
                    // path beside it.
                    if (source.getName().equals("test-classes")) continue;
                    for (File f : FileUtils.listFiles(source, null, true)) {
                        // Entry names use forward slashes whatever the platform's separator.
                        String name = source.toPath().relativize(f.toPath()).toString().replace(File.separatorChar, '/');
                        if (names.add(name)) {
                            out.putNextEntry(new JarEntry(name));
                            out.write(Files.readAllBytes(f.toPath()));
                        }
                    }
                } else if (source.getName().endsWith(".jar"))
                    try (JarFile jar = new JarFile(source)) {
                        // Service files with the same name from several jars are concatenated,
                        // each followed by a newline so one file's last line is not joined to the
                        // next file's first.
                        for (JarEntry entry : List.copyOf(jar.stream().toList()))
                            if (entry.getName().startsWith("META-INF/services/") && !entry.isDirectory())
                                services.merge(entry.getName(), new String(jar.getInputStream(entry).readAllBytes()) + "\n", String::concat);
                            else if (!entry.isDirectory() && (!entry.getName().startsWith("META-INF/") || entry.getName().startsWith("META-INF/versions/")) && names.add(entry.getName())) {
                                // Entries reach here only outside META-INF, or under
                                // META-INF/versions, so multi-release classes are kept while
                                // signatures and the jars' own manifests are dropped.
                                out.putNextEntry(new JarEntry(entry.getName()));
                                out.write(jar.getInputStream(entry).readAllBytes());
                            }
                    }
            }
            // The merged service files are written last, once every jar has contributed.
            for (var service : services.entrySet()) {
                out.putNextEntry(new JarEntry(service.getKey()));
                out.write(service.getValue().getBytes());
            }
        }
    }

    @Test @Timeout(300)
    void serversPublishedStartedAndStopped(@TempDir File dir) throws Exception {
        Process sshd = new ProcessBuilder("stubs/hosts/sshd.sh").redirectErrorStream(true).start();
        try {
            // The script's first line gives the port, user and password.
            String[] ssh = new BufferedReader(new InputStreamReader(sshd.getInputStream())).readLine().split(" ");
            // The server machine's user starts with no server installed.
            for (String home : new String[]{"_sapfor_x64", "_testing_system"})
                FileUtils.deleteDirectory(new File("/home/" + ssh[1], home));
            File program = new File(dir, "VisualSapfor.jar");
            jar(program);
            GlobalProperties properties = new GlobalProperties();
            properties.ComponentsServerPort = ProgramStartTest.freePort();
            properties.TestingServerPort = ProgramStartTest.freePort();
            File client = new File(dir, "client");
            client.mkdirs();
            // Both servers get free ports, and the properties are written as JSON into the
            // client's working directory.
            Files.writeString(new File(client, "properties").toPath(), Utils_.gson.toJson(properties));
            // The client runs from the jar, which it publishes.
            Process process = new ProcessBuilder(ProcessHandle.current().info().command().orElse("java"), "-cp",
                    program.getAbsolutePath() + File.pathSeparator + new File("target/test-classes").getAbsolutePath(), Client.class.getName(),
                    ssh[0], ssh[1], ssh[2]).directory(client).redirectErrorStream(true).redirectOutput(new File(client, "out.txt")).start();
            // The client runs with this test's java command (falling back to java) and writes to
            // out.txt; after up to 150 seconds it is killed either way, so the file is complete
            // before it is read.
            boolean ended = process.waitFor(150, TimeUnit.SECONDS);
            process.destroyForcibly().waitFor();
            String out = Files.readString(new File(client, "out.txt").toPath());
            assertTrue(ended, out);
            for (String line : new String[]{"version: 500\n", "components server: true\n", "testing server: true\n", "stopped: false\n", "started: true\n"})
                assertTrue(out.contains(line), line + out);
        } finally {
            sshd.destroy();
            sshd.waitFor();
            new ProcessBuilder("pkill", "-f", "java -jar (VisualSapfor|TestingSystem).jar").start().waitFor();
        }
    }
}
