/*
 * Makes the given project file the current one: it closes the previously open file, records the
 * new one as Current.File and shows it in the project window. body does nothing, since all the
 * work is in the other steps.
 */
package zalleRex.Passes.All;

import Common.Passes.Pass;

import zalleRex.Current;
import zalleRex.Global;
import zalleRex.Passes.PassCode;
import zalleRex.ProjectData.Files.DBProjectFile;

/**
 * Открыть файл с кодом.
 */
public class OpenCurrentFile extends Pass<DBProjectFile> {
  /**
   * @see Pass#canStart(Object...)
   */
  @Override
  protected boolean canStart(Object... args) throws Exception {
    target = args.length > 0 ? (DBProjectFile) args[0] : null;
    // Starts only for a non-null file whose file differs from the one already open. Passing no
    // argument, a null argument or the open file again does nothing.
    return ((target != null) && (!Global.mainModule.HasFile() || !Global.mainModule.getFile().file.equals(target.file)));
  }

  /**
   * @see Pass#performPreparation()
   */
  @Override
  protected void performPreparation() throws Exception {
    Global.mainModule.getPass(PassCode.CloseCurrentFile).Do();
  }

  /**
   * @see Pass#body()
   */
  @Override
  protected void body() throws Exception {
  }

  /**
   * @see Pass#performDone()
   */
  @Override
  protected void performDone() throws Exception {
    Global.mainModule.set(Current.File, target);
  }

  /**
   * @see Pass#showDone()
   */
  @Override
  protected void showDone() throws Exception {
    Global.mainModule.getUI().getMainWindow().getProjectWindow().ShowFile();
  }
}
