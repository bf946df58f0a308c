package zalleRex.Repository.Component;

import Common.Database.Objects.DBObject;
import Common.Utils.Loggable;
import Common.Utils.TextLog;
import Common.Utils.Utils_;

import zalleRex.Global;

import java.io.File;

/**
 * A program or document kept in the components folder. version is the local one; actual_version
 * and minimal_version are the server's; -1 means unknown. The state follows from comparing them.
 */
public abstract class Component extends DBObject implements Loggable {
    public long version = -1;
    public long actual_version = -1;
    public long minimal_version = -1;
    public String date_text = "?";
    public boolean needs_update_minimal_version = false;

    protected ComponentState state = ComponentState.Undefined;

    public abstract ComponentType getComponentType();

    public abstract String getFileName();

    @Override
    public Object getPK() {
        return getComponentType();
    }

    public ComponentState getState() {
        return state;
    }

    /**
     * A missing or outdated necessary component makes the whole set bad.
     */
    public boolean isNecessary() {
        return true;
    }

    /**
     * Reads the local version from the component's file.
     */
    public void InitialVersionCheck() {
        throw new UnsupportedOperationException();
    }

    public boolean isValidVersion(TextLog log, String adjective) {
        if (version < 0) {
            log.Writeln_("Не удалось определить версию " + adjective + " компонента " + Utils_.Brackets(getComponentType().getDescription()));
            return false;
        }
        return true;
    }

    /**
     * Compares the local version with the server's minimal and actual ones.
     */
    public void CheckIfNeedsUpdateOrPublish() {
        if (!getFile().exists())
            state = ComponentState.Not_found;
        else if (version < 0)
            state = ComponentState.Unknown_version;
        else if (actual_version < 0)
            state = ComponentState.Undefined;
        else if (version < minimal_version)
            state = ComponentState.Old_version;
        else if (version < actual_version)
            state = ComponentState.Needs_update;
        else if (version > actual_version)
            state = ComponentState.Needs_publish;
        else
            state = ComponentState.Actual;
    }

    public String getVersionText() {
        return String.valueOf(version);
    }

    public File getFile() {
        return new File(Global.ComponentsDirectory, getFileName());
    }

    /**
     * Where a downloaded or built copy waits before it replaces getFile().
     */
    public File getNewFile() {
        return new File(Global.ComponentsDirectory, "new_" + getFileName());
    }

    public File getAssemblyFile() {
        throw new UnsupportedOperationException();
    }

    public String getAssemblyCommand() {
        throw new UnsupportedOperationException();
    }

    @Override
    public String getLogHomePath() {
        return Global.ComponentsDirectory.getAbsolutePath();
    }

    @Override
    public String getLogName() {
        return getComponentType().toString();
    }
}
