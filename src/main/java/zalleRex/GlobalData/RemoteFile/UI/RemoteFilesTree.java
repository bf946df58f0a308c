/*
 * Tree view over the remote file chooser's root node, drawn with RendererTreeRemoteFile and tied
 * to the Current.RemoteFile selection, whose path the chooser shows.
 */
package zalleRex.GlobalData.RemoteFile.UI;

import Common.Visual.Trees.DataTree;

import zalleRex.Current;
import zalleRex.Global;

public class RemoteFilesTree extends DataTree
{
    public RemoteFilesTree ()
    {
        super(Global.mainModule.getUI().getRemoteFileChooser().root);
    }

    @Override public Class getRendererClass() {return RendererTreeRemoteFile.class;}
    @Override public Current currentName()    {return Current.RemoteFile;}
    @Override public void ShowCurrentObject() {Global.mainModule.getUI().getRemoteFileChooser().ShowCurrentRemoteFile();}

    @Override
    public void LeftMouseAction2()
    {
        // Only a selected directory reacts: the chooser relists at its full path, while files are
        // ignored.
        if (Global.mainModule.HasRemoteFile() && Global.mainModule.getRemoteFile().isDirectory())
            Global.mainModule.getUI().getRemoteFileChooser().Refresh(Global.mainModule.getRemoteFile().full_name);
    }

}
