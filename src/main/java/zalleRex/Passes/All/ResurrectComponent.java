/*
 * Finds the latest backup of the current component, moves it to the component's new-file location
 * and installs it, then refreshes the update status.
 */
package zalleRex.Passes.All;

import zalleRex.Global;
import zalleRex.Passes.CurrentComponentPass;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Installs again the copy of the current component that the last installation replaced.
 */
public class ResurrectComponent extends CurrentComponentPass {
    File backup;

    @Override
    protected boolean canStart(Object... args) throws Exception {
        if (!super.canStart(args))
            return false;
        // The backup whose file name sorts last is taken; an empty backups folder gives null and
        // stops the pass.
        backup = Arrays.stream(target.getBackupsDirectory().listFiles()).max(Comparator.comparing(File::getName)).orElse(null);
        if (backup == null) {
            Log.Writeln_("Не найдено резервных копий компонента " + target.getComponentType().getDescription());
            return false;
        }
        return true;
    }

    @Override
    protected void body() throws Exception {
        // moveFile takes the backup out of the backups folder, so this copy is no longer there
        // afterwards.
        FileUtils.moveFile(backup, target.getNewFile());
        target.Install();
    }

    @Override
    protected void showDone() throws Exception {
        Global.components.refreshUpdatesStatus();
    }
}
