/*
 * Installs a backup of the current component fetched from the components server. canStart first
 * runs GetComponentsBackupsFromServer, shows the file names it returned in a dialog with the last
 * one preselected, and records the chosen file in a field and as the current
 * ComponentServerBackup. ServerAction reads that file from the server with ReadFile, unpacks the
 * response into the component's new-file location and installs it.
 */
package zalleRex.Passes.All;

import Common.Visual.Windows.Dialog.Dialog;

import zalleRex.Current;
import zalleRex.Global;
import zalleRex.Passes.PassCode;
import zalleRex.Passes.Server.ComponentsRepositoryPass;
import zalleRex.Repository.Component.Component;
import zalleRex.Repository.Component.UI.PickUpComponentFields;
import zalleRex.Repository.Server.ServerCode;
import zalleRex.Repository.Server.ServerExchangeUnit_2021;

import java.io.File;
import java.util.Vector;

import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Installs an earlier copy of the current component that the server keeps, the one the user
 * picks from its list.
 */
public class ResurrectComponentFromServer extends ComponentsRepositoryPass<Component> {
    File backup;

    @Override
    protected boolean canStart(Object... args) throws Exception {
        if (!Global.mainModule.getPass(PassCode.GetComponentsBackupsFromServer).Do())
            return false;
        target = Global.components.getUI().getCurrent();
        // The list is the target of the pass that just ran; names is built in the same order, so a
        // selected index points at the matching file.
        Vector<File> backups = (Vector<File>) Global.mainModule.getPass(PassCode.GetComponentsBackupsFromServer).target;
        Vector<String> names = new Vector<>();
        for (File file : backups)
            names.add(file.getName());
        JList<String> list = new JList<>(names);
        // The last backup is preselected; with no backups the index is -1, nothing is selected,
        // and the check after the dialog stops the pass.
        list.setSelectedIndex(names.size() - 1);
        Dialog<Object, PickUpComponentFields> dialog = new Dialog<>(PickUpComponentFields.class) {
            @Override
            public void Init(Object... params) {
                ((JPanel) content).add(new JScrollPane(list));
            }
        };
        // Cancelling the dialog, or confirming it with no row selected, stops the pass.
        if (!dialog.ShowDialog(getDescription()) || (list.getSelectedIndex() < 0))
            return false;
        backup = (File) Global.mainModule.set(Current.ComponentServerBackup, backups.get(list.getSelectedIndex()));
        return true;
    }

    @Override
    protected void ServerAction() throws Exception {
        // The backup is requested by the path from the server's list, and the answer is unpacked
        // straight into the component's new-file location before Install runs.
        Command(new ServerExchangeUnit_2021(ServerCode.ReadFile, backup.getPath()));
        response.Unpack(target.getNewFile());
        target.Install();
    }

    @Override
    protected void showDone() throws Exception {
        Global.components.refreshUpdatesStatus();
    }
}
