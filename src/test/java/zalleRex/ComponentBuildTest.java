/*
 * Starts the svn.sh script, whose first output line gives a repository URL, user and password, and
 * passes them through GlobalProperties to a client running Setup. Setup opens the components
 * window, builds Sapfor_F from that repository twice with BuildComponent, runs the built file with
 * -ver and prints version, state and backup count for the test to match.
 */
package zalleRex;

import Common.Visual.Gui;

import zalleRex.Passes.PassCode;
import zalleRex.Repository.Component.Component;
import zalleRex.Repository.Component.ComponentType;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

import static zalleRex.ClientSteps.*;
import static org.junit.jupiter.api.Assertions.*;

/**
 * A component built from the repository's sources: SAPFOR, checked out and built with cmake.
 */
class ComponentBuildTest {
    public static class Setup {
        public static void main(String[] args) throws Exception {
            Global.Init(new String[0]);
            // The components window, as the main toolbar opens it, with SAPFOR current.
            Gui.later(() -> Global.mainModule.getUI().getComponentsWindow().ShowDialog("Компоненты"));
            // The window is opened with Gui.later and then waited for by its title, so this thread
            // goes on while it shows.
            Gui.dialog("Компоненты");
            Gui.edt(() -> Global.components.getUI().SetCurrentByPK(ComponentType.Sapfor_F));
            done(run(PassCode.BuildComponent));
            Component sapfor = Global.components.get(ComponentType.Sapfor_F);
            // The built executable is run directly; its -ver output is expected as "Sapfor_F
            // version 2400", matching the component's version field.
            Process ver = new ProcessBuilder(sapfor.getFile().getAbsolutePath(), "-ver").redirectErrorStream(true).start();
            System.out.println("built: " + sapfor.version + " " + sapfor.getState() + " " + new String(ver.getInputStream().readAllBytes()).trim());
            // A second build updates the working copies already there; the first build goes to the backups.
            done(run(PassCode.BuildComponent));
            // Exactly one backup entry is expected after the second build: the first build's file.
            System.out.println("built again: " + sapfor.version + " " + sapfor.getBackupsDirectory().list().length);
            Gui.press("Компоненты", "ОК");
            MachinesTest.close();
        }
    }

    @Test @Timeout(180)
    void sapforBuiltFromRepository(@TempDir File dir) throws Exception {
        Process svn = new ProcessBuilder("stubs/hosts/svn.sh").redirectErrorStream(true).start();
        try {
            String[] repository = new BufferedReader(new InputStreamReader(svn.getInputStream())).readLine().split(" ");
            GlobalProperties properties = new GlobalProperties();
            properties.RepositoryURL = repository[0];
            properties.RepositoryUser = repository[1];
            properties.RepositoryPassword = repository[2];
            String out = client(new File(dir, "client"), properties, Setup.class);
            for (String line : new String[]{"built: 2400 Undefined Sapfor_F version 2400\n", "built again: 2400 1\n"})
                assertTrue(out.contains(line), line + out);
        } finally {
            // The script stops its apache on its end; whatever is left of its children goes after it.
            var children = svn.descendants().toList();
            // The children were listed just before this destroy: once the script exits they are
            // reparented and no longer appear among its descendants.
            svn.destroy();
            svn.waitFor();
            children.forEach(ProcessHandle::destroy);
        }
    }
}
