package zalleRex;

import Common.ApplicationMode;

/**
 * What the jar runs as. Global.Init reads it from the field Mode_2 of the properties file in the
 * working directory; Gson stores it by name. The name is also the planner's log name.
 */
public enum Mode implements ApplicationMode {
    /**
     * The desktop client, the default.
     */
    Normal,
    /**
     * The components and bug reports server.
     */
    Server,
    /**
     * The testing server.
     */
    Testing,
    /**
     * The SAPFOR package runner, started by the testing server in a package workspace.
     */
    Package,
    /**
     * The DVM machine planner, started by the testing server with seven arguments.
     */
    MachinePlanner
}
