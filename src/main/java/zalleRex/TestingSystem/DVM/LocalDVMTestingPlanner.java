/*
 * Runs DVM packages locally. Module checks always pass, and workspace creation, start, analysis,
 * download and kill do nothing. CheckNextState always returns false. Test synchronization loads
 * the package payload and copies each referenced test directory into the user workspace's projects
 * folder, under the test id. It then finalizes with "+".
 */
package zalleRex.TestingSystem.DVM;

import java.io.File;
import java.nio.file.Paths;
import java.util.LinkedHashMap;

import org.apache.commons.io.FileUtils;

public class LocalDVMTestingPlanner extends DVMTestingPlanner {
    
    public LocalDVMTestingPlanner(String[] args) {
        super(args);
    }

    @Override
    protected boolean CheckModules() throws Exception {
        return true;
    }

    @Override
    public String packageDescription() {
        return "DVM";
    }
    
    @Override
    protected void PackageWorkspaceCreation() throws Exception {        
    }
    
    @Override
    protected void PackageStart() throws Exception {        
    }
        
    @Override
    protected void TestsSynchronize() throws Exception {
        // getTestsFromJson reads package_json, so the payload must be loaded first.
        testingPackage.readJson();
        LinkedHashMap<Integer, File> tests = getTestsFromJson();
        for (int test_id : tests.keySet()) {
            File test = tests.get(test_id);
            // For example, test 7 is copied to <user_workspace>/projects/7; copyDirectory creates
            // that target if it is missing.
            File testDst = Paths.get(testingPackage.user_workspace, "projects", String.valueOf(test_id)).toFile();
            Print(testDst.getAbsolutePath());
            FileUtils.copyDirectory(
                    test, 
                    testDst);
        }
        Finalize("+");
    }
    
    @Override
    protected void AnalyseResults() throws Exception {        
    }
        
    @Override
    protected boolean CheckNextState() throws Exception {
        return false;
    }
    
    @Override
    protected void DownloadResults() throws Exception {        
    }
    
    @Override
    protected void Kill() throws Exception {
    }
    
}
