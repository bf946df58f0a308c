/*
 * Popup menu for a project's attachments with two entries. The first is the screenshot item
 * produced by the MakeScreenShot pass. After a separator comes an item that opens the current
 * project's attachments directory in the system file browser.
 */
package zalleRex.Visual.Menus;

import Common.Utils.Utils_;
import Common.Visual.Menus.StyledPopupMenu;
import Common.Visual.Menus.VisualiserMenuItem;

import zalleRex.Global;
import zalleRex.Passes.PassCode;

import java.awt.Desktop;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JMenuItem;

//This popup menu is used to show actions over project's attachments
public class AttachementsMenu extends StyledPopupMenu {
	//======================================================================================
	JMenuItem mscreenshot;
	JMenuItem mExplorer;
	//----------------------------------------------------------------------------------------
	public AttachementsMenu() {
		// The item is created by the pass itself and is kept in mscreenshot as it is added.
		add(mscreenshot = Global.mainModule.getPass(PassCode.MakeScreenShot).createMenuItem());
		addSeparator();
		mExplorer = new VisualiserMenuItem("Открыть вложения в проводнике...", "/Common/icons/Explorer.png");
		mExplorer.addActionListener(new AbstractAction() {			
			@Override
			public void actionPerformed(ActionEvent e) {
				try {
					// Desktop.open hands the directory to the operating system's default handler.
					// It throws if the desktop is unsupported, if the directory does not exist or
					// if no handler is found. Any such exception is logged here instead of
					// reaching the event thread.
					Desktop.getDesktop().open(Global.mainModule.getProject().getAttachmentsDirectory());
				} 
				catch (Exception ex) {
					Utils_.MainLog.PrintException(ex);
				}					
			}
		});
		add(mExplorer);
	}
	//======================================================================================
}
