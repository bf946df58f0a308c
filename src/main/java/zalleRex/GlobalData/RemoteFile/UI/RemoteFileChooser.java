/*
 * Lets the user pick a remote file or folder through the SFTP channel of a ConnectionPass, showing
 * one directory level at a time as a tree. Init must get the pass and a Boolean saying whether a
 * directory is wanted, then lists the channel's working directory. Refresh, goHome and goUp each
 * rebuild the tree for a new path. The pick is kept in the global Current.RemoteFile slot, which
 * Refresh clears and validateFields checks against the wanted kind. Any SFTP error is logged and
 * the dialog is cancelled.
 */
package zalleRex.GlobalData.RemoteFile.UI;

import Common.Utils.Utils_;
import Common.Visual.UI;
import Common.Visual.Windows.Dialog.Dialog;

import zalleRex.Current;
import zalleRex.Global;
import zalleRex.GlobalData.RemoteFile.RemoteFile;
import zalleRex.Passes.SSH.ConnectionPass;

import com.jcraft.jsch.ChannelSftp;

import java.util.Collections;
import java.util.Comparator;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;

public class RemoteFileChooser  extends Dialog<String, RemoteFileChooserFields>
{
    /**
     * Refresh replaces this node on every listing; the placeholder only exists before the first
     * listing.
     */
    public DefaultMutableTreeNode root = new DefaultMutableTreeNode("нет данных");
    ConnectionPass session;
    RemoteFile root_file;
    /**
     * Set from Init's second parameter and used by validateFields to decide which kind of pick is
     * valid.
     */
    boolean target_is_directory = false;

    public RemoteFileChooser()
    {
        super(RemoteFileChooserFields.class);
    }

    @Override public boolean NeedsScroll() {return false;}

    @Override
    public void Init(Object... params)
    {
        // The casts sit outside the try, so wrong parameter types are thrown to the caller rather
        // than cancelling the dialog.
        session = (ConnectionPass)params[0];
        target_is_directory = (Boolean)params[1];
        try { Refresh(session.user.connection.sftpChannel.pwd());}
        catch (Exception ex)
        {
            Utils_.MainLog.PrintException(ex);
            onCancel();
        }
    }
    public void ShowCurrentRemoteFile()
    {
        fields.lCurrentFile.setText(Global.mainModule.getRemoteFile().full_name);
    }

    public void Refresh(String path)
    {
        try
        {
            // Clearing the selection first stops a pick from the previous folder from passing
            // validation.
            Global.mainModule.set(Current.RemoteFile,null);
            fields.lCurrentFile.setText("?");

            root_file = new RemoteFile(path,true);
            root = new DefaultMutableTreeNode(root_file);

            Vector<ChannelSftp.LsEntry> files = session.user.connection.sftpChannel.ls(path);
            Vector<RemoteFile> directories_ = new Vector<>();
            Vector<RemoteFile> files_ = new Vector<>();

            // Only "." and empty names are skipped, so a ".." entry returned by the server stays
            // in the list.
            for (ChannelSftp.LsEntry file : files)
            if (!file.getFilename().equals(".") && !file.getFilename().equals(""))
            {
                if (file.getAttrs().isDir()) directories_.add(new RemoteFile(root_file.full_name,file.getFilename(),true));
                else                         files_.add      (new RemoteFile(root_file.full_name,file.getFilename(),false));
            }

            // Directories are added before files, each group in String order, so names "b", "A"
            // become "A", "b".
            Collections.sort(directories_, Comparator.comparing(o -> o.name));
            Collections.sort(files_, Comparator.comparing(o -> o.name));

            for (RemoteFile f : directories_) root.add(new DefaultMutableTreeNode(f));
            for (RemoteFile f : files_)       root.add(new DefaultMutableTreeNode(f));

            fields.treeForm.Show();
            fields.lCurrentFolder.setText(path);
        }
        catch (Exception ex)
        {
            Utils_.MainLog.PrintException(ex);
            onCancel();
        }
    }
    public void goHome()
    {
        try {Refresh(session.user.connection.sftpChannel.getHome());}
        catch (Exception ex)
        {
            Utils_.MainLog.PrintException(ex);
            onCancel();
        }
    }
    public void goUp()
    {
        // Stops at "/"; otherwise the parent path stored in RemoteFile becomes the new root.
        if (!root_file.full_name.equals("/")) Refresh(root_file.parent);
        else UI.Info("Корневая папка файловой системы достигнута.");
    }
    @Override
    public void validateFields()
    {
        String target_name = target_is_directory?"папка":"файл";

        // Writes a message to Log when nothing is picked, or when, for example, a folder is wanted
        // but a file is picked.
        if (Global.mainModule.HasRemoteFile())
        {
             if (target_is_directory!=Global.mainModule.getRemoteFile().isDirectory)
                 Log.Writeln("Выбранный объект - не "+target_name);
        }
        else
            Log.Writeln(target_name+" не выбран(а)");
    }

}
