/*
 * Adds a file to the current project, either as a new empty file named by the user or as a copy of
 * a given source file. canStart picks the mode from whether a File argument was passed, checks the
 * name and resolves the destination under the currently selected tree folder. body then creates or
 * copies the file, inserts its record into the project database and attaches a tree node under the
 * same parent.
 */
package zalleRex.Passes.All;

import Common.Utils.Utils_;
import Common.Visual.Trees.StyledTree;

import zalleRex.Global;
import zalleRex.Passes.Project.ChangeFilePass;
import zalleRex.ProjectData.Files.DBProjectFile;
import zalleRex.ProjectData.Files.FileType;
import zalleRex.Utils;
import zalleRex.Visual.Windows.FileNameForm;

import java.io.File;
import java.nio.file.Paths;

import javax.swing.tree.DefaultMutableTreeNode;

import org.apache.commons.io.FileUtils;

public class AddFile extends ChangeFilePass<DBProjectFile> {
    Mode mode;
    File src;

    @Override
    protected boolean canStart(Object... args) throws Exception {
        resetArgs();

        // Mode and source are reset on each start so that values from an earlier call do not carry
        // over.
        mode = Mode.Dialog;
        src = null;
        //Если уже был аргумент - исходный файл
        if (args.length > 0) {
            // In Import mode the name comes from the source file and is checked here for Cyrillic
            // and forbidden characters; typed names skip these checks in this method.
            src = (File) args[0];
            mode = Mode.Import;
            fileName = src.getName();
            if (Utils_.ContainsCyrillic(fileName)) {
                Log.Writeln_("Имя файла " + Utils_.Brackets(fileName) + " содержит кириллицу.");
                return false;
            }
            if (Utils_.ContainsForbiddenName(fileName)) {
                Log.Writeln_("Имя файла " + Utils_.Brackets(fileName) + " содержит запрещенные символы.\n" + Utils_.printAllForbiddenCharacters());
                return false;
            }
        } else {
            //Спрашиваем имя нового файла
            nameForm = new FileNameForm();
            nameForm.ShowDialog("Введите имя создаваемого файла");
            // A null Result makes canStart return false below.
            fileName = nameForm.Result;
        }

        //true если мы изготовились создавать файл
        if (fileName != null) {
            //Уточняем родительский узел, к которому следует прикрепить файл
            parent_node = Global.mainModule.getProjectCurrentParentNode();
            // The parent node's user object must be a File, which is the directory that receives
            // the new file.
            target_dir = (File) parent_node.getUserObject();

            dst = Paths.get(target_dir.getAbsolutePath(), fileName).toFile();
            if (dst.exists()) {
                Log.Writeln_("Файл с именем " + Utils_.Brackets(fileName) + " уже существует");
                return false;
            }
            // DBProjectFile derives the file type from the destination, and a forbidden type stops
            // the pass before anything is written to disk.
            target = new DBProjectFile(dst, project);
            if (target.fileType.equals(FileType.forbidden)) {
                Log.Writeln_("Расширение " + Utils_.Brackets(Utils_.getExtension(dst)) + " недопустимо");
                return false;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void body() throws Exception {
        //Создаём файл
        if (mode == Mode.Dialog)
            Utils.WriteToFile(target.file, "");
        else
            FileUtils.copyFile(src, dst);

        //Добавляем в БД
        project.db.Insert(target);

        //Добавляем узел в дерево
        StyledTree tree = Global.mainModule.getUI().getMainWindow().getProjectWindow().getFilesTreeForm().getTree();
        // The record keeps its own tree node, and dst_node holds the same node in the inherited
        // field.
        target.node = new DefaultMutableTreeNode(target);
        dst_node = target.node;
        tree.AddNode(parent_node, target.node);
    }

    /**
     * Dialog creates an empty file from a typed name; Import copies the file passed as the first
     * argument.
     */
    enum Mode {
        Dialog,
        Import
    }
}
