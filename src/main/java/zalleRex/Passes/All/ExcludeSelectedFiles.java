/*
 * Excludes every file ticked in the project's file list by running the ExcludeFile pass on each
 * one. Starting fails with a message when file multiselection mode is off or when no file is
 * ticked.
 */
package zalleRex.Passes.All;

import Common.Passes.Pass;

import zalleRex.Global;
import zalleRex.Passes.PassCode;
import zalleRex.ProjectData.Files.DBProjectFile;

import java.util.Vector;

public class ExcludeSelectedFiles extends Pass<Vector<DBProjectFile>> 
{

    @Override
    public String getIconPath() {
        return "/icons/Exclude.png";
    }

    @Override
    protected boolean canStart(Object... args)
    {
        if(!Global.files_multiselection)
        {
            Log.Writeln_("Нажмите правую клавишу мыши, и перейдите в режим выбора файлов.");
            return false;
        }

        target = Global.mainModule.getProject().db.files.getSelectedItems();
        if(target.isEmpty())
        {
            Log.Writeln_("Не отмечено ни одного файла.");
            return false;
        }
        
        return true;
    }

    @Override
    protected void body() throws Exception 
    {
        // Each ticked file goes through a separate ExcludeFile run, in the order the selection
        // returns them.
        for(DBProjectFile file : target)
            Global.mainModule.getPass(PassCode.ExcludeFile).Do(file);
    }
}
