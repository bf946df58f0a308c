/*
 * Builds a queued DVM testing package from an account, a machine, a user, a compiler and a set of
 * configurations. Each configuration is expanded into compilation tasks, one for every group, test
 * and settings combination, and DVMPackage_json assigns their ids. Machine and user details are
 * copied into flat fields, and getMachine and getUser rebuild objects from those fields. The copy
 * constructor and SynchronizeFields copy the same flat fields on top of what the base class
 * copies.
 */
package zalleRex.TestingSystem.DVM.DVMPackage;

import Common.Database.Objects.DBObject;

import zalleRex.Global;
import zalleRex.GlobalData.Account.Account;
import zalleRex.GlobalData.Machine.Machine;
import zalleRex.GlobalData.Machine.MachineType;
import zalleRex.GlobalData.User.User;
import zalleRex.ServerObjectsCache.DVMConfigurationCache;
import zalleRex.ServerObjectsCache.VisualCaches;
import zalleRex.TestingSystem.Common.Group.Group;
import zalleRex.TestingSystem.Common.TasksPackageState;
import zalleRex.TestingSystem.Common.Test.Test;
import zalleRex.TestingSystem.Common.TestingPackage.TestingPackage;
import zalleRex.TestingSystem.DVM.DVMConfiguration.DVMConfiguration;
import zalleRex.TestingSystem.DVM.DVMSettings.DVMSettings;
import zalleRex.TestingSystem.DVM.DVMTasks.DVMCompilationTask;

import java.io.File;
import java.util.Vector;

public class DVMPackage extends TestingPackage<DVMPackage_json>
{

    /**
     * Connection and login data are stored as plain values rather than object references, so the
     * package holds everything needed to reach the machine; the no-arg constructor leaves the port
     * at 22.
     */
    public String machine_name = "";
    public String machine_address= "";
    public int    machine_port = 22;
    public String user_name= "";
    public String user_password;
    public String user_workspace;

    public DVMPackage()
    {
        super();
    }
    public DVMPackage(Account account, Machine machine , User user, zalleRex.GlobalData.Compiler.Compiler compiler,  Vector<DVMConfiguration> configurations,  int neeedsEmail_in)
    {
        super();
        this.id = -1;
        this.sender_name = account.name;
        this.sender_address = account.email;
        this.machine_name = machine.name;
        this.machine_address = machine.address;
        this.machine_port = machine.port;
        this.user_name = user.login;
        this.user_password = user.password;
        this.user_workspace = user.workspace;
        this.drv = compiler.call_command;
        this.version = compiler.getVersionInfo();
        this.needsEmail = neeedsEmail_in;
        this.state = TasksPackageState.Queued;


        // The kernels value becomes the largest kernels value among all configurations, starting
        // from the inherited value; for example, configurations with 4 and 8 kernels give 8. An
        // empty vector leaves it unchanged.
        for( DVMConfiguration configuration : configurations )
            kernels =  Math.max( configuration.kernels, kernels );

        // tasksCount counts run tasks, not compilation tasks; for example, two compilation tasks
        // with 3 run tasks each give 6.
        tasksCount =0;
        Vector<DVMCompilationTask> compilationTasks = new Vector<>();

        // Each configuration adds one compilation task per group, test of that group and settings
        // entry; for example, 2 groups of 5 tests with 3 settings give 30 tasks.
        for( DVMConfiguration configuration : configurations )
        {
            DVMConfigurationCache cache = (DVMConfigurationCache) VisualCaches.GetCache( configuration );
            for( Group group : cache.getGroups() )
                for( Test test : cache.getGroupTests(group) )
                    for( DVMSettings settings : cache.getSettings() )
                    {
                        // Every task receives the package-wide maximum kernel count, not the count
                        // of its own configuration.
                        DVMCompilationTask compilationTask =new DVMCompilationTask(configuration,settings,group, test,kernels );
                        compilationTasks.add(compilationTask);
                        tasksCount += compilationTask.runTasks.size();
                    }

        }
        // Ids are assigned inside this constructor, so it must run only after all compilation
        // tasks have been collected.
        package_json = new DVMPackage_json(compilationTasks);
        saveConfigurationsAsJson(configurations);

   }
    public DVMPackage(DVMPackage p)
    {
        super(p);
        // Copies the DVM-specific connection fields after the base copy.
        SynchronizeFields( p);
    }

    @Override
    public Class getJsonClass()
    {
        return DVMPackage_json.class;
    }

    @Override
    public File getHomeDirectory()
    {
        return Global.DVMPackagesDirectory;
    }

    @Override
    public void SynchronizeFields(DBObject src)
    {
        super.SynchronizeFields(src);

        // The cast requires src to be a DVMPackage; any other DBObject throws ClassCastException.
        DVMPackage tasksPackage = (DVMPackage) src;
        this.machine_name = tasksPackage.machine_name;
        this.machine_address = tasksPackage.machine_address;
        this.machine_port = tasksPackage.machine_port;
        this.user_name = tasksPackage.user_name;
        this.user_workspace = tasksPackage.user_workspace;
        this.user_password = tasksPackage.user_password;
    }


    public Machine getMachine() {
        // Returns a new Machine on each call, always typed as Server whatever the type of the
        // machine the package was built from.
        return new Machine(machine_name, machine_address, machine_port, MachineType.Server);
    }
    public User getUser()
    {
        // Returns a new User built from the stored login, password and workspace.
        return new User( user_name,user_password,user_workspace);
    }

    @Override
    public void checkFinishState() throws Exception
    {
    }
}
