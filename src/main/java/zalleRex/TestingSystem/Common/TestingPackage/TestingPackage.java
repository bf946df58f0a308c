/*
 * Describes a database-stored testing package whose working files live in a per-package directory,
 * named by its id, under a home directory that subclasses supply. The generic payload J is written
 * to and read from a "package_json" file in that directory. getJsonClass must name the class of J,
 * because readJson casts the parsed object to J. A "LOADED" marker file in the same directory
 * signals that the package is loaded. Configurations are packed into a single JSON string field
 * through gson.
 */
package zalleRex.TestingSystem.Common.TestingPackage;

import Common.Database.Objects.DBObject;
import Common.Database.Objects.riDBObject;
import Common.Utils.Utils_;

import zalleRex.TestingSystem.Common.Configuration.Configuration;
import zalleRex.TestingSystem.Common.Configuration.Json.ConfigurationsJson;
import zalleRex.TestingSystem.Common.TasksPackageState;

import com.sun.org.glassfish.gmbal.Description;

import java.io.File;
import java.util.Vector;

public abstract class TestingPackage<J> extends riDBObject {

    public String PID = "";    
    public int tasksCount = 0;
    public int kernels = 1;
    public int needsEmail = 0;
    public String version = "";
    public String drv = "";
    public int progress = 0;
    public long StartDate = 0;
    public long ChangeDate = 0;
    @Description(value="DEFAULT 0")
    public int connectionErrosCount = 0;
    public TasksPackageState state = TasksPackageState.Draft;
    @Description(value="DEFAULT ''")
    public String packedConfigurationsJson = "";
    @Description(value="IGNORE")
    public J package_json = null;

    /**
     * Copies every persisted field from p through SynchronizeFields; package_json is not among
     * them, so the copy starts with a null payload.
     */
    public TestingPackage(TestingPackage p) {
        SynchronizeFields(p);
    }        
    
    public TestingPackage() {}

    @Override
    public void SynchronizeFields(DBObject src) {
        super.SynchronizeFields(src);
        // The cast requires src to be a TestingPackage; any other DBObject throws
        // ClassCastException.
        TestingPackage tp = (TestingPackage)src;
        tasksCount = tp.tasksCount;
        needsEmail = tp.needsEmail;
        version = tp.version;
        drv = tp.drv;
        PID = tp.PID;
        kernels = tp.kernels;
        progress = tp.progress;
        StartDate = tp.StartDate;
        ChangeDate = tp.ChangeDate;
        connectionErrosCount = tp.connectionErrosCount;
        state = tp.state;
        packedConfigurationsJson = tp.packedConfigurationsJson;
    }
    
    /**
     * For example, id 42 gives <home>/42; the json file and the LOADED marker both live inside
     * this directory.
     */
    public File getLocalWorkspace() {
        return new File(getHomeDirectory(), String.valueOf(id));
    }
    
    /**
     * Checks the same path that getLoadedFile returns.
     */
    public boolean isLoaded() {
        return new File(getLocalWorkspace(), "LOADED").exists();
    }
    
    public abstract Class getJsonClass();
    
    public abstract File getHomeDirectory();
    
    public File getJsonFile() {
        return new File(getLocalWorkspace(), "package_json");
    }

    public File getLoadedFile() {
        return new File(getLocalWorkspace(), "LOADED");
    }
    
    public void saveJson() throws Exception {
        Utils_.jsonToFile(package_json, getJsonFile());
    }
        
    /**
     * Requires the json file to exist and to hold data parseable as getJsonClass; the unchecked
     * cast to J succeeds only if that class matches J.
     */
    public void readJson() throws Exception {
        package_json = (J)Utils_.jsonFromFile(getJsonFile(), getJsonClass());
    }
    
    public void checkFinishState() throws Exception {        
    }    
      
    /**
     * Drops the payload reference; readJson must run again before package_json is used.
     */
    public void destructor() {
        package_json = null;
    }
        
    /**
     * Stores the wrapped vector as one JSON string, so the configurations persist with the other
     * string fields rather than as separate records.
     */
    public void saveConfigurationsAsJson(Vector<? extends Configuration> configurations) {
        packedConfigurationsJson = Utils_.gson.toJson(new ConfigurationsJson(configurations));    
    }    

}
