/*
 * Starts a components server, publishes two Sapfor_F versions, 2401 and 2402, made by rewriting
 * the VERSION line of the same script, sets 2401 as the minimal version and installs the unchanged
 * 2400 copy in the client. Client then registers, updates, restores and reinstalls the component,
 * printing version, actual version, minimal version and state after each step; the test looks for
 * each printed line anywhere in the output.
 */
package zalleRex;

import Common.Visual.Gui;

import zalleRex.Passes.PassCode;
import zalleRex.Repository.Component.Component;
import zalleRex.Repository.Component.ComponentType;
import zalleRex.Repository.RepositoryClient;
import zalleRex.Repository.Server.ServerCode;
import zalleRex.Repository.Server.ServerExchangeUnit_2021;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.RepaintManager;
import javax.swing.text.JTextComponent;

import static zalleRex.ClientSteps.*;
import static org.junit.jupiter.api.Assertions.*;

/**
 * The components of the client against the versions that the components server publishes.
 */
class ComponentsTest {
    public static class Client {
        static Component sapfor() {
            // Looked up afresh on each call, so every print shows the table's current record.
            return Global.components.get(ComponentType.Sapfor_F);
        }

        static void print(String step) {
            // Before the server is asked, actual and minimal versions print as -1 and the state as
            // Undefined, as in "installed: 2400 -1 -1 Undefined".
            System.out.println(step + ": " + sapfor().version + " " + sapfor().actual_version + " " + sapfor().minimal_version + " " + sapfor().getState());
        }

        public static void main(String[] args) throws Exception {
            Global.Init(new String[0]);
            print("installed");
            var res = run(PassCode.CheckAccount);
            JDialog dialog = Gui.dialog("Регистрация");
            // Fields 0 and 1 of the registration dialog take the name and mail address; after
            // registering, the server's versions arrive: 2402 as actual, 2401 as minimal, state
            // Old_version.
            type(dialog, 0, "Anna");
            type(dialog, 1, "anna@example.org");
            done(res, "Регистрация");
            print("server");
            Gui.later(() -> Global.mainModule.getUI().getComponentsWindow().ShowDialog("Компоненты"));
            Gui.dialog("Компоненты");

            // Not awaited: the pass ends in an error dialog whose text, the refusal that
            // publishing is allowed only on Windows, is printed before OK closes it.
            run(PassCode.PublishComponent);
            System.out.println("publish refused: " + Gui.message(Gui.dialog("Ошибка")));
            Gui.press("Ошибка", "OK");

            Gui.edt(() -> Global.components.getUI().SetCurrentByPK(ComponentType.Sapfor_F));
            run(PassCode.ShowComponentChangesLog);
            dialog = Gui.dialog("Показать журнал изменений компонента: Sapfor (Fortran)");
            // The log's newlines become '|': each publish request's fourth and fifth lines, such
            // as "version 2401" and "fixed", give "version 2401|fixed|".
            System.out.println("log: " + Gui.find(dialog, JTextComponent.class, t -> true).getText().replace('\n', '|'));
            Gui.edt(dialog::dispose);

            // Only SAPFOR is taken from the server; the other components are not published there.
            Gui.edt(() -> {
                for (Component component : Global.components.Data.values())
                    component.Select(component == sapfor());
            });
            // Only the selected SAPFOR is updated, to 2402 and Actual.
            done(run(PassCode.UpdateSelectedComponents));
            print("updated");
            // The table is drawn anew once the restored copy's state is known.
            boolean[] redrawn = {false};
            // The replacement RepaintManager records whether the components table's control was
            // marked dirty and still passes every region on to the default handling.
            Gui.edt(() -> RepaintManager.setCurrentManager(new RepaintManager() {
                @Override
                public void addDirtyRegion(JComponent c, int x, int y, int w, int h) {
                    redrawn[0] |= c == Global.components.getUI().getControl();
                    super.addDirtyRegion(c, x, y, w, h);
                }
            }));
            // Brings back the 2400 copy, Old_version again, and must have caused the table's
            // redraw.
            done(run(PassCode.ResurrectComponent));
            print("restored");
            System.out.println("redrawn: " + redrawn[0]);
            // Restoring from the server gives 2401, whose state is expected as Needs_update.
            done(run(PassCode.ResurrectComponentFromServer), "Восстановить версию компонента с сервера");
            print("restored from the server");
            res = run(PassCode.InstallComponentFromFolder);
            // The folder chosen is args[0], the v2402 folder, so the installed file becomes 2402
            // and Actual.
            Gui.choose("Выбор папки с файлом компонента", args[0]);
            done(res);
            print("installed from a folder");
            Global.FinishApplication();
        }
    }

    @Test @Timeout(180)
    void componentsUpdatedRestoredAndInstalled(@TempDir File dir) throws Exception {
        GlobalProperties properties = new GlobalProperties();
        properties.ComponentsServerPort = ProgramStartTest.freePort();
        ServerObjectsTest.server(dir, Mode.Server, properties);
        ProgramStartTest.awaitPort(properties.ComponentsServerPort);
        // Two versions of SAPFOR published, the second above a minimal one; this machine has an older one.
        String sapfor = Files.readString(Path.of("stubs/sapfor/Sapfor_F"));
        for (int version : new int[]{2401, 2402}) {
            File file = new File(dir, "v" + version + "/Sapfor_F");
            file.getParentFile().mkdirs();
            // Each version's file is the same script with only its VERSION line rewritten.
            Files.writeString(file.toPath(), sapfor.replace("VERSION = 2400", "VERSION = " + version));
            file.setExecutable(true);
            // The request text names the component twice, then gives the version and the two log
            // lines; the file's bytes go with it.
            RepositoryClient.SendRequest("localhost", properties.ComponentsServerPort, new ServerExchangeUnit_2021(ServerCode.PublishComponent,
                    "Sapfor_F\nSapfor_F\n" + version + "\nversion " + version + "\nfixed\n", Files.readAllBytes(file.toPath())), 0);
        }
        RepositoryClient.SendRequest("localhost", properties.ComponentsServerPort,
                new ServerExchangeUnit_2021(ServerCode.UpdateComponentMinimalVersion, "Sapfor_F\n2401\n", new byte[0]), 0);
        File installed = new File(dir, "client/Components/Sapfor_F");
        installed.getParentFile().mkdirs();
        // The unchanged copy stays at 2400, below the minimal 2401.
        Files.copy(Path.of("stubs/sapfor/Sapfor_F"), installed.toPath());
        installed.setExecutable(true);
        try {
            String out = client(new File(dir, "client"), properties, Client.class, new File(dir, "v2402").getAbsolutePath());
            for (String line : new String[]{"installed: 2400 -1 -1 Undefined\n", "server: 2400 2402 2401 Old_version\n",
                    "publish refused: Публикация компонент разрешена только для Windows\n", "log: version 2401|fixed|version 2402|fixed|\n",
                    "updated: 2402 2402 2401 Actual\n", "restored: 2400 2402 2401 Old_version\n", "redrawn: true\n",
                    "restored from the server: 2401 2402 2401 Needs_update\n", "installed from a folder: 2402 2402 2401 Actual\n"})
                assertTrue(out.contains(line), line + out);
        } finally {
            ProgramStartTest.stopAll();
        }
    }
}
