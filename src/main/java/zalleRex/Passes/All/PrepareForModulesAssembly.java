/*
 * Builds a new project version in which one total.for file includes every source listed in
 * files_order. It needs SPF_GetIncludeDependencies to have run first and obeys Sapfor's
 * transformation permission. body writes total.for into the new version's home and copies every
 * project file there, then performDone reopens that version and marks each file in files_order as
 * a header.
 */
package zalleRex.Passes.All;

import Common.Utils.Utils_;

import zalleRex.Passes.PassCode;
import zalleRex.Passes.Sapfor.Transformation;
import zalleRex.ProjectData.Files.DBProjectFile;
import zalleRex.ProjectData.Files.FileType;
import zalleRex.Repository.Component.Sapfor.Sapfor;
import zalleRex.Repository.Component.Sapfor.TransformationPermission;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Vector;

import org.apache.commons.io.FileUtils;

public class PrepareForModulesAssembly extends Transformation{
    @Override
    protected PassCode necessary() {
        return PassCode.SPF_GetIncludeDependencies;
    }

    @Override
    protected boolean canStart(Object... args) throws Exception {
        // All lets the pass start when the base checks and CheckSameStyle pass, and None always
        // refuses.
        switch (Sapfor.transformationPermission){
            case All:
                return super.canStart(args) && target.CheckSameStyle(Log);
            case VariantsOnly:
                // Under VariantsOnly, this pass can start only if its own getPermission is
                // VariantsOnly.
                if(getPermission().equals(TransformationPermission.VariantsOnly))
                    return super.canStart(args) && target.CheckSameStyle(Log);
                else
                    Log.Writeln_("Разрешено только построение параллельных вариантов!");
                return false;
            case None:
                Log.Writeln_("Нет разрешения на выполнение преобразований");
                return false;
        }
        return false;
    }

    @Override
    protected void body() throws Exception {
        File total = Paths.get(target.last_version.Home.getAbsolutePath(), "total.for").toFile();
        // An existing total.for is kept: another name from Utils_.getDateName is tried, pausing a
        // second after each try, until one is free.
        while(total.exists()) {
            total = Paths.get(target.last_version.Home.getAbsolutePath(), Utils_.getDateName("total") + ".for").toFile();
            Thread.sleep(1000);
        }
        Vector<String> total_lines = new Vector<>();
        for(String name : target.files_order)
            total_lines.add("      include " + Utils_.Quotes(Utils_.toU(name)));
        FileUtils.writeLines(total, total_lines,false);
        // Files.copy without REPLACE_EXISTING throws if a file with that name is already in the
        // new version's home.
        // A file in a subfolder is copied into the same subfolder, where total.for includes it.
        for(String name : target.db.files.Data.keySet())
            CopyToNewVersion(name);
    }

    @Override
    protected void performDone() throws Exception {
        super.performDone();
        // The new version is opened only to mark the included files as headers in one transaction,
        // then closed after the commit.
        target.last_version.Open();
        target.last_version.db.BeginTransaction();
        for(String name : target.files_order) {
            DBProjectFile file = target.last_version.db.files.get(name);
            file.fileType = FileType.header;
            target.last_version.db.Update(file);
        }
        target.last_version.db.Commit();
        target.last_version.Close();
    }
}
