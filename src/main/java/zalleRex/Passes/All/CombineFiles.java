/*
 * Merges the files listed in target.files_order into one file in the last version's home folder,
 * then copies every other project file into that version. canStart must run first: it checks
 * permission and file style and asks for the result name, and body reads that name from
 * nameDialog. The output opens with a block of "!" lines naming the headers and the merged files,
 * followed by each file's text in order.
 */
package zalleRex.Passes.All;

import Common.Utils.Utils_;
import Common.Visual.Windows.Dialog.Text.ComboTextDialog;

import zalleRex.Passes.PassCode;
import zalleRex.Passes.Sapfor.Transformation;
import zalleRex.ProjectData.Files.DBProjectFile;
import zalleRex.Repository.Component.Sapfor.Sapfor;
import zalleRex.Repository.Component.Sapfor.TransformationPermission;
import zalleRex.Utils;
import zalleRex.Visual.Windows.CombineFilesDialog;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.Vector;

import org.apache.commons.io.FileUtils;

public class CombineFiles extends Transformation{
    protected File result =  null;
    ComboTextDialog nameDialog = null;
    @Override
    protected PassCode necessary() { return PassCode.SPF_GetIncludeDependencies; }

    @Override
    protected boolean canStart(Object... args) throws Exception {
        // Permission All runs the checks directly; VariantsOnly runs them only when this pass's
        // own permission is also VariantsOnly and otherwise logs a refusal; None and any other
        // value stop the pass.
        switch (Sapfor.transformationPermission) {
            case All:
                // The && chain short-circuits, so the name dialog opens only after the base checks
                // and the style check pass, and its boolean result decides the start.
                return super.canStart(args)
                        && target.CheckSameStyle(Log)
                        && (nameDialog = new CombineFilesDialog()).ShowDialog("Выберите имя итогового файла", target.files_order);
            case VariantsOnly:
                if (this.getPermission().equals(TransformationPermission.VariantsOnly)) {
                    return super.canStart(args)
                            && target.CheckSameStyle(Log)
                            && (nameDialog = new CombineFilesDialog()).ShowDialog("Выберите имя итогового файла", target.files_order);
                }  else {
                    Log.Writeln_("Разрешено только построение параллельных вариантов!");
                    return false;
                }
            case None:
                Log.Writeln_("Нет разрешения на выполнение преобразований");
                return false;
            default:
                return false;
        }
    }

    @Override
    protected void body() throws Exception {
        // The chosen name is resolved against the last version's Home; off Windows it is first
        // passed through Utils_.toU.
        result = Paths.get(target.last_version.Home.getAbsolutePath(), Utils_.isWindows() ? nameDialog.Result : Utils_.toU(nameDialog.Result)).toFile();
        Vector<String> result_lines = new Vector<>();
        Vector<String> all_includes = new Vector<>();
        // Header block: one count line, then one include line per key of target.allIncludes, each
        // prefixed with "!"; for example, two headers give three lines.
        result_lines.add("!-Found " + target.allIncludes.size() + " headers");
        for(String name : target.allIncludes.keySet()){
            all_includes.add("      include " + Utils_.Quotes(Utils_.toU(name)));
            result_lines.add("!      include " + Utils_.Quotes(Utils_.toU(name)));
        }
        // The merged files are then numbered from 1 in files_order order; for example, three files
        // give a Collapse-3 line and entries 1 to 3.
        result_lines.add("!-Collapse-" + target.files_order.size() + " files");
        int i = 1;
        for(String name : target.files_order) {
            result_lines.add("! -- " + i + ". " + Utils_.Brackets(name));
            i++;
        }
        result_lines.add("!--------------------");
        for(String name : target.files_order){
            // For files in addictedFiles each line is checked for a header name: a header found in
            // that file's relativeHeaders becomes an include of the mapped name, a header line not
            // found there is dropped, and other lines are kept as they are.
            if(target.addictedFiles.containsKey(name)) {
                DBProjectFile file = target.db.files.Data.get(name);
                List<String> file_lines =  FileUtils.readLines(file.file);
                for (String line : file_lines) {
                    String header = Utils.extractHeaderName(line);
                    if (header != null) {
                        if(file.relativeHeaders.containsKey(header)) {
                            result_lines.add("      include " + Utils_.Quotes(Utils_.toU(file.relativeHeaders.get((header)).name)));
                        }
                    } else {
                        result_lines.add(line);
                    }
                }
            }else{
                // Files outside addictedFiles are appended whole, without header handling.
                result_lines.addAll(FileUtils.readLines(target.db.files.Data.get(name).file));
            }
        }
        // The false argument overwrites an existing file rather than appending to it.
        FileUtils.writeLines(result, result_lines, false);

        // Files that were not merged are carried into the new version as separate files.
        for(String name : target.db.files.Data.keySet()){
            if(!target.files_order.contains(name)){
                CopyToNewVersion(name);
            }
        }
    }
}
