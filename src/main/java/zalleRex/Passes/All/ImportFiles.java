/*
 * Gathers code files to import, either from the arguments or from a multi-select file dialog. Each
 * file is then handed to the AddFile pass, one at a time.
 */
package zalleRex.Passes.All;

import Common.Passes.Pass;
import Common.Visual.Windows.Dialog.VFileChooser;

import zalleRex.Global;
import zalleRex.Passes.PassCode;

import java.io.File;
import java.util.Arrays;
import java.util.Vector;

/**
 * Импортировать файлы с кодом в текущий проект.
 */
public class ImportFiles extends Pass<Vector<File>> {
  VFileChooser fileChooser = new VFileChooser("Выберите файлы для добавления");

  /**
   * @see Pass#canStart(Object...)
   */
  @Override
  protected boolean canStart(Object... args) throws Exception {
    target = new Vector<>();
    if (args.length > 0) {
      // Each argument is cast to File, so a non-File argument throws ClassCastException. Entries
      // that are not existing regular files are dropped without a message.
      Arrays.stream(args).map(arg -> (File) arg).filter(File::isFile).forEach(target::add);
    } else target = fileChooser.ShowMultiDialog();
    // The pass does not start when nothing is left, for instance when every argument was a
    // directory.
    return !target.isEmpty();
  }

  /**
   * @see Pass#body()
   */
  @Override
  protected void body() throws Exception {
    for (File file : target)
      Global.mainModule.getPass(PassCode.AddFile).Do(file);
  }
}
