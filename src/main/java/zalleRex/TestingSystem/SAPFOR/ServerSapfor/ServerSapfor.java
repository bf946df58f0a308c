/*
 * Database record of one SAPFOR build on the testing server. Every field carries its column
 * default in a Description annotation, and the Java initialiser holds the same value. The copy
 * constructor and SynchronizeFields copy all build fields after the base class has copied its own.
 */
package zalleRex.TestingSystem.SAPFOR.ServerSapfor;

import Common.Database.Objects.DBObject;
import Common.Database.Objects.riDBObject;

import zalleRex.ProjectData.LanguageName;

import com.sun.org.glassfish.gmbal.Description;

/**
 * One SAPFOR build on the testing server: queued by CompileServerSapfor, built by the SAPFOR
 * testing planner into its own folder home_path.
 */
public class ServerSapfor extends riDBObject {
    /**
     * The integer version read from the sources; empty until built.
     */
    @Description("DEFAULT ''")
    public String version = "";

    /**
     * Epoch milliseconds of the finished build.
     */
    @Description("DEFAULT 0")
    public long buildDate = 0;

    /**
     * A new record starts Queued, the same as its column default, and is active until it reaches
     * Done or DoneWithErrors.
     */
    @Description("DEFAULT 'Queued'")
    public ServerSapforState state = ServerSapforState.Queued;

    /**
     * Empty by default; a record with an empty home_path has no build folder assigned.
     */
    @Description("DEFAULT ''")
    public String home_path = "";

    /**
     * Path of the built Sapfor_F.
     */
    @Description("DEFAULT ''")
    public String call_command = "";

    @Description("DEFAULT 'fortran'")
    public LanguageName languageName = LanguageName.fortran;

    public ServerSapfor() {
    }

    /**
     * A copy built through SynchronizeFields, so it holds exactly the fields listed there.
     */
    public ServerSapfor(ServerSapfor src) {
        SynchronizeFields(src);
    }

    /**
     * src must be a ServerSapfor, or the cast throws ClassCastException.
     */
    @Override
    public void SynchronizeFields(DBObject src) {
        // Base fields go first. Every field declared in this class must also be copied below, or
        // copies and synchronised records keep its default.
        super.SynchronizeFields(src);
        ServerSapfor s = (ServerSapfor) src;
        version = s.version;
        buildDate = s.buildDate;
        state = s.state;
        home_path = s.home_path;
        call_command = s.call_command;
        languageName = s.languageName;
    }
}
