/*
 * Includes every file ticked in the project file list by running the IncludeFile pass on each of
 * them, in selection order.
 */
package zalleRex.Passes.All;

import Common.Passes.Pass;

import zalleRex.Global;
import zalleRex.Passes.PassCode;
import zalleRex.ProjectData.Files.DBProjectFile;

import java.util.Vector;

/**
 * Включить отмеченные файлы в проект.
 */
public class IncludeSelectedFiles extends Pass<Vector<DBProjectFile>> {
  /**
   * @see Pass#getIconPath()
   */
  @Override
  public String getIconPath() {
    return "/icons/Include.png";
  }

  @Override
  protected boolean canStart(Object... args) {
    // Ticked files exist only in multi-selection mode, so outside it the user is told how to
    // switch that mode on.
    if (!Global.files_multiselection) {
      Log.Writeln_("Нажмите правую клавишу мыши, и перейдите в режим выбора файлов.");
      return false;
    }
    target = Global.mainModule.getProject().db.files.getSelectedItems();
    // An empty selection stops the pass with a message, so body never runs on nothing.
    if (target.isEmpty()) {
      Log.Writeln_("Не отмечено ни одного файла.");
      return false;
    }
    return true;
  }

  @Override
  protected void body() throws Exception {
    for (DBProjectFile file : target)
      Global.mainModule.getPass(PassCode.IncludeFile).Do(file);
  }
}
