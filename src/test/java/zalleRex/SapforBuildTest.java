package zalleRex;

import Common.Visual.Gui;

import zalleRex.Passes.PassCode;
import zalleRex.TestingSystem.Common.TestsDatabase;
import zalleRex.TestingSystem.SAPFOR.ServerSapfor.ServerSapforState;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

import javax.swing.JDialog;
import javax.swing.text.JTextComponent;

import static zalleRex.ClientSteps.*;
import static org.junit.jupiter.api.Assertions.*;

/**
 * SAPFOR built by the testing server from the repository's sources.
 */
class SapforBuildTest {
    public static class Client {
        static TestsDatabase tests() {
            return (TestsDatabase) Global.testingServer.db;
        }

        public static void main(String[] args) throws Exception {
            try {
                Global.Init(new String[0]);
                // The server builds the repository's version, newer than any it has, by itself.
                for (int i = 0; i < 100 && (tests().serverSapfors.size() == 0 || tests().serverSapfors.getFirstRecord().state.ordinal() < ServerSapforState.Done.ordinal()); i++) {
                    Thread.sleep(1000);
                    done(run(PassCode.SynchronizeTests));
                }
                var sapfor = tests().serverSapfors.getFirstRecord();
                System.out.println("built: " + sapfor.state + " " + sapfor.version + " " + new File(sapfor.call_command).getName());
                Gui.edt(() -> tests().serverSapfors.getUI().SetCurrentByPK(sapfor.id));
                run(PassCode.ShowSapforCompilationOut);
                JDialog dialog = Gui.dialog("Показать поток вывода сборки SAPFOR");
                System.out.println("output: " + Gui.find(dialog, JTextComponent.class, t -> true).getText().contains("Copying the Sapfor_F stand-in"));
                Gui.edt(dialog::dispose);
                // A build of the version the server has already is refused.
                run(PassCode.CompileServerSapfor);
                System.out.println("refused: " + Gui.message(Gui.dialog("Ошибка")));
                Gui.press("Ошибка", "OK");
            } catch (Throwable ex) {
                TestingSettingsTest.Client.dump();
                throw ex;
            }
            Global.FinishApplication();
        }
    }

    @Test @Timeout(240)
    void builtFromTheRepository(@TempDir File dir) throws Exception {
        Process svn = new ProcessBuilder("stubs/hosts/svn.sh").redirectErrorStream(true).start();
        try {
            String[] repository = new BufferedReader(new InputStreamReader(svn.getInputStream())).readLine().split(" ");
            GlobalProperties properties = new GlobalProperties();
            properties.TestingServerPort = ProgramStartTest.freePort();
            properties.RepositoryURL = repository[0];
            properties.RepositoryUser = repository[1];
            properties.RepositoryPassword = repository[2];
            ServerObjectsTest.server(dir, Mode.Testing, properties);
            ProgramStartTest.awaitPort(properties.TestingServerPort);
            String out = client(new File(dir, "client"), properties, Client.class);
            for (String line : new String[]{"built: Done 2400 Sapfor_F\n", "output: true\n", "refused: Актуальная версия SAPFOR 2400 уже установлена\n"})
                assertTrue(out.contains(line), line + out);
        } finally {
            ProgramStartTest.stopAll();
            var children = svn.descendants().toList();
            svn.destroy();
            svn.waitFor();
            children.forEach(ProcessHandle::destroy);
        }
    }
}
