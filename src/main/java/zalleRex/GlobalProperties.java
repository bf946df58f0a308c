/*
 * Keeps the installation's settings as public fields with defaults, in groups for the servers,
 * mail, testing and the client's last choices. They are saved as JSON to the working directory's
 * properties file. updateField and switchAndUpdateFlag reach a field by its name through
 * reflection and save the whole file after each change, so a caller only needs the field's name.
 * The copy constructor makes a field-by-field copy.
 */
package zalleRex;

import Common.Properties;
import Common.Utils.Utils_;

import com.google.gson.annotations.Expose;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * The settings of one installation: the JSON file "properties" in the working directory. Gson
 * writes only the fields marked @Expose; a field missing from the file keeps its default here.
 */
public class GlobalProperties extends Properties {
    /**
     * What the jar runs as (see Mode).
     */
    @Expose
    public Mode Mode_2 = Mode.Normal;

    //--- servers -------------------------------------------------------------------------------
    /**
     * Host of the components server and of the testing server.
     */
    @Expose
    public String ServerAddress = "localhost";
    /**
     * The two servers share ServerAddress and differ only by port.
     */
    @Expose
    public int ComponentsServerPort = 7995;
    @Expose
    public int TestingServerPort = 7998;
    /**
     * The Subversion repository of the dvm and sapfor sources, and its account.
     */
    @Expose
    public String RepositoryURL = "http://localhost/svn/repo";
    @Expose
    public String RepositoryUser = "visualiser";
    @Expose
    public String RepositoryPassword = "visualiser";

    //--- mail sent by the servers ----------------------------------------------------------------
    @Expose
    public String SMTPHost = "localhost";
    /**
     * The default port points at an SMTP server on the same host.
     */
    @Expose
    public int SMTPPort = 3025;
    /**
     * An empty user means the SMTP server is used without authentication.
     */
    @Expose
    public String SMTPUser = "";
    @Expose
    public String SMTPPassword = "";
    @Expose
    public String SMTPFrom = "visualiser@localhost";

    /**
     * The DVM system's command on the server machine, which converts projects for the clients.
     */
    @Expose
    public String DVMCommand = "dvm";

    //--- testing -------------------------------------------------------------------------------
    @Expose
    public boolean AutoCheckTesting = false;
    /**
     * From 10 to 3600: the spinner of the testing menu bar accepts no other value.
     */
    @Expose
    public int CheckTestingIntervalSeconds = 60;
    @Expose
    public boolean EmailOnTestingProgress = false;
    @Expose
    public boolean eraseTestingWorkspaces = true;

    //--- last choices of the client ---------------------------------------------------------------
    /**
     * -1 means that nothing was selected.
     */
    @Expose
    public int lastMachineId = -1;
    /**
     * Same rule as lastMachineId: -1 means no choice.
     */
    @Expose
    public int lastUserId = -1;
    @Expose
    public int lastCompilerId = -1;
    @Expose
    public boolean collapseCredentials = false;
    @Expose
    public boolean collapseProjectTrees = false;

    public GlobalProperties() {
    }

    /**
     * Copies every field of src.
     */
    public GlobalProperties(GlobalProperties src) {
        // Every public instance field is taken, including those without @Expose. References are
        // assigned as they are, and a field that fails is logged while the rest are still copied.
        for (Field field : getFields()) {
            try {
                field.set(this, field.get(src));
            } catch (Exception ex) {
                Utils_.MainLog.PrintException(ex);
            }
        }
    }

    /**
     * The file that Global.Init reads: "properties" in the working directory.
     */
    public static File getFile() {
        // The JVM's working directory at start, so a different launch folder reads a different
        // file.
        return new File(System.getProperty("user.dir"), "properties");
    }

    public void Save() throws Exception {
        Utils_.jsonToFile(this, getFile());
    }

    /**
     * Sets the public field of that name and saves the file. A failure is logged.
     */
    public void updateField(String fieldName, Object value) {
        try {
            // getField finds public fields only; a wrong name or a value of the wrong type throws,
            // is logged, and nothing is saved.
            GlobalProperties.class.getField(fieldName).set(this, value);
            Save();
        } catch (Exception ex) {
            Utils_.MainLog.PrintException(ex);
        }
    }

    /**
     * Negates the boolean field of that name and saves the file. A failure is logged.
     */
    public void switchAndUpdateFlag(String fieldName) {
        try {
            Field field = GlobalProperties.class.getField(fieldName);
            // setBoolean throws for a field that is not boolean, and then the file is left as it
            // was.
            field.setBoolean(this, !field.getBoolean(this));
            Save();
        } catch (Exception ex) {
            Utils_.MainLog.PrintException(ex);
        }
    }

    private static Field[] getFields() {
        // Static fields are dropped so the copy constructor touches only per-object settings.
        return java.util.Arrays.stream(GlobalProperties.class.getFields())
                .filter(f -> !Modifier.isStatic(f.getModifiers()))
                .toArray(Field[]::new);
    }
}
