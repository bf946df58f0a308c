package zalleRex.Repository.Component.Sapfor;

import zalleRex.Global;
import zalleRex.Passes.PassCode;
import zalleRex.Passes.Sapfor.SapforAnalysis;
import zalleRex.Repository.Component.Component;
import zalleRex.TestingSystem.Common.Test.Test;
import zalleRex.Utils;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Vector;

import org.apache.commons.io.FileUtils;

/**
 * The SAPFOR system: the desktop session that analyses and transforms the current project, and
 * the runs of its driver program on the testing server.
 */
public abstract class Sapfor extends Component {
    /**
     * Which transformations the last parse allows.
     */
    public static TransformationPermission transformationPermission = TransformationPermission.None;

    /**
     * Texts of the project's files before the last transformation, by file name; empty when there
     * is nothing to undo.
     */
    public LinkedHashMap<String, String> OldFiles = new LinkedHashMap<>();
    protected File workDirectory = null;

    @Override
    public String getLogName() {
        return "Sapfor";
    }

    //--- driver runs ------------------------------------------------------------------------------

    public static boolean parse(File drv, File dir, String flags) throws Exception {
        throw new UnsupportedOperationException();
    }

    public static boolean performScript(String scriptName, File drv, File dir, String command, String flags,
                                        String outName, String errName) throws Exception {
        throw new UnsupportedOperationException();
    }

    /**
     * The version number defined in SAPFOR's version.h.
     */
    public static int readVersionFromCode(File versionFile) throws Exception {
        throw new UnsupportedOperationException();
    }

    /**
     * Copies the driver into a new temporary file, so that a run does not hold the original.
     */
    public static File getTempCopy(File binary) throws Exception {
        File copy = Utils.getTempFileName(binary.getName());
        FileUtils.copyFile(binary, copy);
        copy.setExecutable(true);
        return copy;
    }

    public static boolean getMinMaxDim(File binary, File projectDir, Test test) throws Exception {
        throw new UnsupportedOperationException();
    }

    /**
     * False when the lines of a driver log show a failure.
     */
    public static boolean checkLines(Vector<String> lines) {
        throw new UnsupportedOperationException();
    }

    /**
     * The pass codes a testing command may name.
     */
    public static Vector<PassCode> getScenariosCodes() {
        throw new UnsupportedOperationException();
    }

    //--- desktop session --------------------------------------------------------------------------

    /**
     * Marks every analysis as not done.
     */
    public void ResetAllAnalyses() {
        for (PassCode code : PassCode.values())
            if (Global.mainModule.getPass(code) instanceof SapforAnalysis)
                Global.mainModule.getPass(code).Reset();
    }

    /**
     * The folder the session works in: the open project's home, or the home directory.
     */
    public void cd(File directory) throws Exception {
        workDirectory = directory;
    }

    public void Restart() throws Exception {
        throw new UnsupportedOperationException();
    }

    public void GetIntrinsics() throws Exception {
        throw new UnsupportedOperationException();
    }

    public boolean isIntrinsic(String name) {
        throw new UnsupportedOperationException();
    }

    /**
     * With false, writes OldFiles back into the project (undo of the last transformation).
     */
    public void UpdateProjectFiles(boolean mode) throws Exception {
        throw new UnsupportedOperationException();
    }

    public String getOutput() {
        throw new UnsupportedOperationException();
    }

    public int getErrorCode() {
        throw new UnsupportedOperationException();
    }
}
