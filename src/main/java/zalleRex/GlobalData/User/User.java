/*
 * Holds one account on a machine as a database row: its login, password, state, authentication
 * kind and its workspace path. The path getters build every other location from that single
 * workspace string. The SSH connection is kept only in memory.
 */
package zalleRex.GlobalData.User;

import Common.Database.Objects.iDBObject;

import zalleRex.TestingSystem.DVM.UserConnection;

import com.sun.org.glassfish.gmbal.Description;

import java.io.File;

/**
 * An account on a machine. Its workspace holds modules/ (starter, launcher and planner built from
 * the bundled C++ sources), projects/ and tests/.
 */
public class User extends iDBObject {
    @Description("DEFAULT -1")
    public int machine_id = -1;
    public String login = "";
    public String password = "";
    /**
     * Absolute path of the workspace on the machine; empty until the user is initialised.
     */
    public String workspace = "";
    /**
     * A new user starts as initial, and its workspace stays empty until it is initialised.
     */
    public UserState state = UserState.initial;
    public UserAuthentication authentication = UserAuthentication.password;
    /**
     * Open SSH connection, or null when not connected.
     */
    @Description("IGNORE")
    public UserConnection connection = null;

    public User() {
    }

    public User(String login_in, String password_in, String workspace_in) {
        login = login_in;
        password = password_in;
        workspace = workspace_in;
    }

    /**
     * Joined with "/", since the path is on the remote machine.
     */
    public String getRemoteProjectsPath() {
        return workspace + "/projects";
    }

    public File getLocalProjectsDir() {
        // Built with File rather than "/", so the same workspace string is joined with the local
        // separator here.
        return new File(workspace, "projects");
    }

    public File getLocalModulesDir() {
        return new File(workspace, "modules");
    }

    /**
     * The module sources are unpacked by file name from the resources, so each name is also the
     * resource's name.
     */
    public File getHeaderCodeFile() {
        return new File(getLocalModulesDir(), "Global.h");
    }

    public File getStarterCodeFile() {
        return new File(getLocalModulesDir(), "starter.cpp");
    }

    public File getLauncherCodeFile() {
        return new File(getLocalModulesDir(), "launcher.cpp");
    }

    @Override
    public String getDialogName() {
        return login;
    }
}
