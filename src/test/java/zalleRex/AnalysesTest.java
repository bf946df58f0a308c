/*
 * Drives the desktop client through SAPFOR's analyses of a small Fortran project. The analyses use
 * a stub executable installed as the Sapfor_F component. The test writes the sources and installs
 * the stub, then runs Client.main in a separate client process. Client.main opens the project,
 * runs the passes in order, and prints one line per result. The test then checks that every
 * expected line appears in that output. Every pass after the first parse relies on the results of
 * the passes before it, from the file order to the call graph, loops and arrays, and CleanAnalyses
 * clears them all at the end.
 */
package zalleRex;

import Common.Visual.Gui;

import zalleRex.Passes.PassCode;
import zalleRex.ProjectData.Files.DBProjectFile;
import zalleRex.ProjectData.Messages.Message;
import zalleRex.ProjectData.Project.db_project_info;
import zalleRex.ProjectData.SapforData.Arrays.ProjectArray;
import zalleRex.ProjectData.SapforData.Arrays.UI.RulesTree;
import zalleRex.ProjectData.SapforData.Functions.FuncCall;
import zalleRex.ProjectData.SapforData.Functions.FuncInfo;
import zalleRex.ProjectData.SapforData.Loops.Loop;
import zalleRex.Repository.Component.ComponentsSet;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

import java.awt.Point;
import java.awt.Robot;
import java.awt.event.InputEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.Comparator;
import java.util.TreeSet;
import java.util.Vector;

import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

import static zalleRex.ClientSteps.*;
import static org.junit.jupiter.api.Assertions.*;

/**
 * SAPFOR's analyses of a Fortran project, run by the desktop client with the SAPFOR stand-in
 * installed as its component.
 */
class AnalysesTest {
    static db_project_info project() {
        // The project is read from the main module on every call instead of being kept, so each
        // step sees whichever project the client currently holds.
        return Global.mainModule.getProject();
    }

    /**
     * Runs an analysis as its menu item does; the parse asks to confirm its start.
     */
    static void analyse(PassCode code) throws Exception {
        var res = run(code);
        // The parse pass stops at a confirmation question. Unless Yes is pressed there, its result
        // never arrives and waitFor fails with the pass code as its message.
        if (code.equals(PassCode.SPF_ParseFilesWithOrder))
            Gui.press("Вопрос", "Yes");
        assertTrue(Gui.waitFor(res::get), code.toString());
    }

    static String tree(DefaultMutableTreeNode root) {
        Vector<String> res = new Vector<>();
        // Walks the tree in preorder and indents each node by two spaces per level. For example, a
        // root "src", its child "main" and a grandchild "sqrt" print as "src", "  main" and "
        // sqrt".
        for (TreeNode node : Collections.list(root.preorderEnumeration()))
            res.add("  ".repeat(((DefaultMutableTreeNode) node).getLevel()) + ((DefaultMutableTreeNode) node).getUserObject());
        return String.join("\n", res);
    }

    public static class Client {
        /**
         * Runs in the client process, which ClientSteps.client starts with the source folder as
         * args[0].
         */
        public static void main(String[] args) throws Exception {
            Global.Init(new String[0]);
            done(run(PassCode.OpenCurrentProject, new File(args[0])));

            // The slip in bad.f90 fails the parse, which opens that file with its message.
            var parse = run(PassCode.SPF_ParseFilesWithOrder);
            // The first parse is confirmed and then refused. Its error dialog must be dismissed
            // before the client can continue.
            Gui.press("Вопрос", "Yes");
            System.out.println("refused: " + Gui.message(Gui.dialog("Ошибка")));
            Gui.press("Ошибка", "OK");
            // An empty task on the event thread returns only after the events queued before it, so
            // the file opened for the error and its state have settled before they are read.
            Gui.edt(() -> {});
            for (Message message : project().db.errors.Data.values())
                System.out.println("error: " + message.file + " " + message.line);
            System.out.println("opened: " + Global.mainModule.getFile().name + " " + Global.mainModule.getFile().state
                    + " at line " + Gui.edt(() -> Global.mainModule.getFile().form.getEditor().getCurrentLine()));

            // Excluding bad.f90 lets the second parse succeed, which is why the expected file
            // order has no bad.f90.
            done(run(PassCode.ExcludeFile, project().db.files.get("bad.f90")));
            analyse(PassCode.SPF_ParseFilesWithOrder);
            System.out.println("order: " + project().files_order);

            analyse(PassCode.SPF_GetIncludeDependencies);
            System.out.println("includes: " + project().addictedFiles + " " + project().db.files.get("compute.f").relativeHeaders.keySet());

            analyse(PassCode.SPF_GetGraphFunctions);
            for (FuncInfo function : project().allFunctions.values())
                System.out.println("function: " + function.funcName + " " + function.type + " " + function.file + ":" + function.line
                        + " calls " + function.calls.stream().map(c -> c.funcName + ":" + c.line).toList());
            System.out.println(tree(project().inlineRoot2));

            analyse(PassCode.SPF_GetGraphFunctionPositions);
            // The TreeSet sorts the vertex names alphabetically, matching the bracketed list the
            // test expects. "drawn" counts the vertices actually placed in the graph control,
            // which the test expects to be 8.
            System.out.println("graph: " + new TreeSet<>(project().functionsGraph.vertexCoordinates.keySet())
                    + " drawn " + Gui.edt(() -> Global.mainModule.getUI().getMainWindow().getProjectWindow().getFunctionsWindow()
                    .getFunctionsGraphWindow().getControl().getGraph().getChildVertices(Global.mainModule.getUI().getMainWindow()
                    .getProjectWindow().getFunctionsWindow().getFunctionsGraphWindow().getControl().getGraph().getDefaultParent()).length));
            int width = Gui.edt(() -> ((java.awt.Frame) Global.mainModule.getUI().getMainWindow()).getWidth());
            // Each coordinate is a Pair whose key is x. The check is true only when every vertex
            // starts left of the main window's right edge.
            System.out.println("graph within the window: " + project().functionsGraph.vertexCoordinates.values().stream().allMatch(p -> p.getKey() < width));
            // A drag from the middle of the topmost function's box moves the box and draws no call.
            Gui.edt(() -> Global.mainModule.getUI().getMainWindow().getProjectWindow().FocusFunctions());
            Robot robot = new Robot();
            // The Robot sends real mouse input. Waiting for idle plus a short delay gives the
            // functions window time to come to the front after FocusFunctions.
            robot.waitForIdle();
            robot.delay(500);
            var graph = Gui.edt(() -> Global.mainModule.getUI().getMainWindow().getProjectWindow().getFunctionsWindow().getFunctionsGraphWindow().getControl());
            int edges = Gui.edt(() -> graph.getGraph().getChildEdges(graph.getGraph().getDefaultParent()).length);
            // The vertex with the smallest y value is the topmost one, so the press lands on a box
            // and not on a call line.
            String top = Collections.min(project().functionsGraph.vertexCoordinates.entrySet(), Comparator.comparing(e -> e.getValue().getValue())).getKey();
            var before = project().functionsGraph.vertexCoordinates.get(top);
            Point from = Gui.edt(() -> {
                // The cell is looked up by the function's name, and its on-screen rectangle's
                // centre is converted to screen coordinates for the Robot.
                var box = graph.getGraph().getView().getState(((com.mxgraph.model.mxGraphModel) graph.getGraph().getModel()).getCell(top)).getRectangle();
                Point p = new Point((int) box.getCenterX(), (int) box.getCenterY());
                SwingUtilities.convertPointToScreen(p, graph.getGraphControl());
                return p;
            });
            robot.mouseMove(from.x, from.y);
            robot.delay(200);
            robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
            // Ten steps of (4, 3) move the pointer 40 right and 30 down with pauses between them,
            // so the graph sees a drag and not a click.
            for (int i = 1; i <= 10; i++) { robot.mouseMove(from.x + 4 * i, from.y + 3 * i); robot.delay(30); }
            robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
            robot.waitForIdle();
            // Prints whether the vertex's stored coordinates changed, and how many call edges the
            // drag added. The test expects "true 0".
            System.out.println("dragged: " + !project().functionsGraph.vertexCoordinates.get(top).equals(before) + " "
                    + (Gui.edt(() -> graph.getGraph().getChildEdges(graph.getGraph().getDefaultParent()).length) - edges));
            // A vertex moved by the user keeps its place once the layout is saved and made again.
            project().functionsGraph.vertexCoordinates.put("compute", new javafx.util.Pair<>(7.0, 9.0));
            click(PassCode.SaveFunctionsGraphCoordinates.getDescription());
            Gui.waitFor(() -> Global.mainModule.getPass(PassCode.SaveFunctionsGraphCoordinates).isDone());
            analyse(PassCode.SPF_GetGraphFunctionPositions);
            System.out.println("compute at " + project().functionsGraph.vertexCoordinates.get("compute"));
            var save = run(PassCode.SaveGraph);
            // SaveGraph shows a message that must be confirmed before its result is set. The test
            // only checks that the saved Graph.png is not empty.
            Gui.press("Сообщение", "OK");
            assertTrue(Gui.waitFor(save::get));
            System.out.println("image: " + new File(ComponentsSet.visualiser.getWorkspace(), "Graph.png").length());

            analyse(PassCode.SPF_GetGraphLoops);
            for (DBProjectFile file : project().db.files.Data.values())
                for (Loop loop : file.loops)
                    System.out.println("loop: " + file.name + " " + loop.line + "-" + loop.end + " level " + loop.level);
            done(run(PassCode.OpenCurrentFile, project().db.files.get("main.f90")));
            // Counts the highlights in the main.f90 editor after the loop analysis. The test
            // expects 4.
            System.out.println("marked: " + Gui.edt(() -> Global.mainModule.getFile().form.getEditor().getHighlighter().getHighlights().length));

            analyse(PassCode.SPF_GetArrayDistribution);
            for (ProjectArray array : project().declaredArrays.Data.values())
                System.out.println("array: " + array.getPK() + " rank " + array.rank + " " + array.distributed + " " + array.template + "(" + array.dims + ")");
            System.out.println("variants: " + project().getTotalVariantsCount());

            analyse(PassCode.CleanAnalyses);
            // After CleanAnalyses, the functions, arrays, file order and loops are all expected to
            // be 0, and the log to be empty.
            System.out.println("cleaned: " + project().allFunctions.size() + " " + project().declaredArrays.size() + " " + project().files_order.size()
                    + " " + project().db.files.get("compute.f").loops.size() + " [" + project().Log + "]");
            System.out.println("templates shown: " + Gui.edt(() -> Gui.find(Global.mainModule.getUI().getVersionsWindow().getContent(),
                    RulesTree.class, t -> true) != null));
            Global.FinishApplication();
        }
    }

    static void write(File dir, String name, String... lines) throws Exception {
        // Joins the lines with newlines and ends the file with one more, overwriting any file
        // already there.
        Files.writeString(new File(dir, name).toPath(), String.join("\n", lines) + "\n");
    }

    @Test @Timeout(180)
    void analyseAFortranProject(@TempDir File dir) throws Exception {
        File src = new File(dir, "src"), client = new File(dir, "client");
        src.mkdirs();
        // main.f90 uses the module in sizes.f90 and calls compute and report, which gives the
        // include, order and call graph results the test expects.
        write(src, "main.f90", "program main", "  use sizes", "  real :: a(n, n), v(n)", "  integer :: i, j", "  do i = 1, n",
                "    do j = 1, n", "      a(i, j) = sqrt(real(i + j))", "    end do", "  end do", "  call compute(a)", "  call report(a, v)",
                "end program main");
        write(src, "sizes.f90", "module sizes", "  integer, parameter :: n = 10", "end module sizes");
        write(src, "compute.f", "      subroutine compute(a)", "      include 'params.h'", "      real a(10, 10)", "      integer i, j",
                "      do 10 i = 1, 10", "         do 20 j = 1, 10", "            a(i, j) = max(a(i, j), scale)", "   20    continue",
                "   10 continue", "      call external_log(a)", "      end");
        write(src, "params.h", "      real scale", "      parameter (scale = 2.0)");
        write(src, "report.f90", "subroutine report(a, v)", "  real :: a(10, 10), v(10)", "  print *, sum(a), v(1)", "end subroutine report");
        write(src, "bad.f90", "subroutine bad(x)", "  real :: x", "  do i = 1, 3", "    x = (x + 1", "end subroutine bad");
        // The SAPFOR component is installed as a user installs it.
        Path sapfor = new File(client, "Components/Sapfor_F").toPath();
        Files.createDirectories(sapfor.getParent());
        // Copies the stub to client/Components/Sapfor_F and marks it executable; the client can
        // only run it once it is executable.
        Files.copy(Path.of("stubs/sapfor/Sapfor_F"), sapfor);
        sapfor.toFile().setExecutable(true);

        String out = client(client, new GlobalProperties(), Client.class, src.getPath());
        // Each line only has to appear somewhere in the output, so the order of the lines is not
        // checked.
        for (String line : new String[]{
                "refused: Найдено файлов с синтаксическими ошибками: 1\n", "error: bad.f90 3\n", "error: bad.f90 4\n",
                "opened: bad.f90 HasErrors at line 3\n",
                // main.f90 uses the module of sizes.f90, so it comes after it.
                "order: [compute.f, report.f90, sizes.f90, main.f90]\n",
                "includes: {compute.f=[params.h]} [params.h]\n",
                "function: compute Default compute.f:1 calls [max:7, external_log:10]\n",
                "function: main Main main.f90:1 calls [sqrt:7, real:7, compute:10, report:11]\n",
                "function: external_log NotFound :0 calls []\n",
                "src\n  main\n    sqrt\n    real\n    compute\n      max\n      external_log\n    report\n      sum\n",
                "graph within the window: true\n", "dragged: true 0\n", "compute at 7.0=9.0\n",
                "loop: compute.f 5-9 level 1\n", "loop: compute.f 6-8 level 2\n", "loop: main.f90 5-9 level 1\n", "loop: main.f90 6-8 level 2\n",
                "array: main.a rank 2 true TEMPLATE_main_2(1,1)\n", "array: main.v rank 1 false ()\n",
                "array: compute.a rank 2 true TEMPLATE_compute_2(1,1)\n", "array: report.a rank 2 false ()\n", "array: report.v rank 1 false ()\n",
                "marked: 4\n", "variants: 9\n", "cleaned: 0 0 0 0 []\n", "templates shown: false\n"})
            assertTrue(out.contains(line), line + out);
        // (?s) lets .* match across newlines, so this graph line may sit anywhere in the output.
        assertTrue(out.matches("(?s).*graph: \\[compute, external_log, main, max, real, report, sqrt, sum\\] drawn 8\n.*"), out);
        // Any positive byte count is accepted for the image.
        assertTrue(out.matches("(?s).*image: [1-9][0-9]*\n.*"), out);
    }
}
