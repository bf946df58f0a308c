package zalleRex.ProjectData.Files.UI;

import Common.Visual.DragDrop.FileDrop;
import Common.Visual.Menus.GraphMenu;
import Common.Visual.Trees.StyledTree;

import zalleRex.Current;
import zalleRex.Global;
import zalleRex.Passes.PassCode;
import zalleRex.ProjectData.Files.DBProjectFile;
import zalleRex.Visual.Menus.ProjectFilesMenu;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.File;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

public class FilesTree extends StyledTree {

    public FilesTree() {
        super(Global.mainModule.getProject().filesTreeRoot);
        //обработка клавиш в дереве файлов
        addKeyListener(new KeyAdapter() {

            @Override
            public void keyPressed(KeyEvent e) {
                switch (e.getKeyCode()) {
                    case KeyEvent.VK_ENTER:
                        LeftMouseAction2();
                        break;
                    case KeyEvent.VK_DELETE:
                        // Delete and F2 choose the file pass or the folder pass from the type of
                        // the current node.
                        forkFD(PassCode.DeleteFile, PassCode.DeleteDirectory);
                        break;
                    // Both the main-keyboard '=' key and the numpad plus include a file. Minus and
                    // numpad minus exclude it.
                    case KeyEvent.VK_EQUALS:
                    case KeyEvent.VK_ADD:
                        Global.mainModule.getPass(PassCode.IncludeFile).Do();
                        break;
                    case KeyEvent.VK_MINUS:
                    case KeyEvent.VK_SUBTRACT:
                        Global.mainModule.getPass(PassCode.ExcludeFile).Do();
                        break;
                    case KeyEvent.VK_F2:
                        forkFD(PassCode.RenameFile, PassCode.RenameDirectory);
                        break;
                }
            }

        });
        //drag-n-drop файлов и папок на дерево добавляет их в проект
        new FileDrop(System.out, this, files -> {
            Global.mainModule.getPass(PassCode.ImportFiles).Do(files);
        });
        // The current file starts cleared when the tree is created.
        Global.mainModule.set(Current.File, null);
    }

    /**
     * Does nothing when no node is current. Any node that is not a DBProjectFile, the root
     * included, gets folder_pass.
     */
    private static void forkFD(PassCode file_pass, PassCode folder_pass) {
        DefaultMutableTreeNode node = Global.mainModule.getProjectNode();
        if (node != null) {
            //получаем данные на узле дерева
            Object object = node.getUserObject();
            PassCode pass = object instanceof DBProjectFile ? file_pass : folder_pass;
            //выполнение прохода для файла или для папки
            Global.mainModule.getPass(pass).Do();
        }
    }

    @Override
    public Class getRendererClass() {
        return FilesTreeCellRenderer.class;
    }

    @Override
    protected GraphMenu createMenu() {
        return new ProjectFilesMenu(this);
    }

    @Override
    public void SelectionAction(TreePath e) {
        //новое значение тек. узла на дереве
        DefaultMutableTreeNode node = (DefaultMutableTreeNode) e.getLastPathComponent();
        // The current node is recorded for every selection, before its type is checked.
        Global.mainModule.set(Current.ProjectNode, node);
        //получаем данные на узле дерева
        Object object = node.getUserObject();
        //в зависимости от типа узла дерева, выделенные данные записываются в соответствующие текущие объекты
        //и на случай, когда мы выделяем файл - записываем также и папку, где содержится файл
        if (object instanceof File) {
            //позиция дерева установлена в какой-либо папке
            Global.mainModule.set(Current.SelectedDirectory, object);
            // Selecting a folder clears the selected file, so the file view cannot show a stale
            // file.
            Global.mainModule.set(Current.SelectedFile, null);
            Global.mainModule.getUI().getMainWindow().getProjectWindow().ShowNoSelectedFile();
        } else if (object instanceof DBProjectFile) {
            //позиция дерева установлена в каком-либо файле
            Global.mainModule.set(Current.SelectedFile, object);
            File file = ((DBProjectFile) object).file;
            // For a file, the selected directory is the file's parent directory.
            Global.mainModule.set(Current.SelectedDirectory, file.getParentFile());
            Global.mainModule.getUI().getMainWindow().getProjectWindow().ShowSelectedFile();
        }
        // Runs for every node. When the user object is neither a File nor a DBProjectFile, only
        // ProjectNode has changed.
        Global.mainModule.getUI().getMainWindow().getProjectWindow().ShowSelectedDirectory();
    }

    @Override
    public void LeftMouseAction2() {
        if (Global.mainModule.getProjectNode() == null) return;
        //получаем данные на узле дерева
        Object object = Global.mainModule.getProjectNode().getUserObject();
        //переход в редактор файла
        if (object instanceof DBProjectFile) {
            // The file tabs get focus before the file is opened.
            Global.mainModule.getUI().getMainWindow().getProjectWindow().FocusFileTabs();
            Global.mainModule.getPass(PassCode.OpenCurrentFile).Do(object);
        }
    }

    @Override
    public void LeftMouseAction1() {
        //переключаем флаг отметки файла, только если включён режим множественного выбора
        if (Global.files_multiselection && Global.mainModule.getSelectedFile() != null) {
            //переключение выделения файла
            Global.mainModule.getSelectedFile().SwitchSelection();
            // Repaints the tree so the changed mark shows at once.
            updateUI();
        }
    }

    protected int getStartLine() {
        return 1;
    }

}
