/*
 * Base of passes that produce a new child version of the current project. Preparation saves the
 * open file and creates last_version, and the subclass's body fills last_version.Home. On success
 * performDone adds the version to the versions tree and carries the files' settings over. On
 * failure performFail deletes its folder and clears last_version.
 */
package zalleRex.Passes.Sapfor;

import Common.Passes.Pass;
import Common.Utils.Utils_;

import zalleRex.Current;
import zalleRex.Global;
import zalleRex.Passes.PassCode;
import zalleRex.ProjectData.Project.db_project_info;
import zalleRex.Repository.Component.Sapfor.TransformationPermission;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * A transformation of the current project: it writes a new child version. Preparation makes that
 * version available as target.last_version (subclasses write into its Home in body); performDone
 * registers it.
 */
public abstract class Transformation extends Pass<db_project_info> {
    /**
     * Which state of Sapfor.transformationPermission lets this pass run besides All.
     */
    public TransformationPermission getPermission() {
        // All means the pass runs only while every transformation is permitted;
        // SapforTransformation checks this.
        return TransformationPermission.All;
    }

    @Override
    protected boolean canStart(Object... args) throws Exception {
        if (Global.mainModule.Check(Log, Current.Project)) {
            target = Global.mainModule.getProject();
            return true;
        }
        return false;
    }

    /**
     * Copies the project's file of this name into the new version, a file of a subfolder into the
     * same subfolder. Files.copy without options throws if the file is there already.
     */
    protected void CopyToNewVersion(String name) throws Exception {
        File copy = Paths.get(target.last_version.Home.getAbsolutePath(), Utils_.toU(name)).toFile();
        // Makes the subfolder inside the version when the name contains one, so the copy has a
        // folder to land in.
        Utils_.CheckDirectory(copy.getParentFile());
        Files.copy(target.db.files.Data.get(name).file.toPath(), copy.toPath());
    }

    /**
     * The open file is saved, and the new version's folder is made.
     */
    @Override
    protected void performPreparation() throws Exception {
        // The Save pass runs before the version object is created.
        Global.mainModule.getPass(PassCode.Save).Do();
        db_project_info.ResetNewVersions();
        target.last_version = new db_project_info(target, "v", getDescription(), "");
    }

    /**
     * The new version joins the versions tree with the settings of the project's files.
     */
    @Override
    protected void performDone() throws Exception {
        target.AddVersion(target.last_version);
        target.migrateFilesSettings(target.last_version, false, false);
    }

    @Override
    protected void FocusResult() {
        Global.mainModule.getUI().getMainWindow().getProjectWindow().FocusVersions();
    }

    /**
     * A failed transformation leaves no version.
     */
    @Override
    protected void performFail() throws Exception {
        // A null last_version means there is no folder to remove.
        if (target.last_version != null)
            Utils_.forceDeleteWithCheck(target.last_version.Home);
        target.last_version = null;
    }
}
