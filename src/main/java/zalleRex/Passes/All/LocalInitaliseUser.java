/*
 * Sets up a local workspace for the current user in a User folder under the home directory and
 * creates its projects and modules folders. Outside Windows it also builds the starter and
 * launcher helpers from bundled sources with g++. Finally the user is saved as ready_to_work.
 */
package zalleRex.Passes.All;

import Common.MainModule_;
import Common.Utils.Utils_;

import zalleRex.Global;
import zalleRex.GlobalData.User.User;
import zalleRex.GlobalData.User.UserState;
import zalleRex.Passes.ProcessPass;
import zalleRex.Utils;

import java.io.File;

import org.apache.commons.io.FileUtils;

/**
 * Инициализировать рабочее пространство пользователя для локального запуска.
 */
public class LocalInitaliseUser extends ProcessPass<User> {
  /**
   * @see Pass#canStart(Object...)
   */
  @Override
  protected boolean canStart(Object... args) throws Exception {
    target = MainModule_.instance.getDb().getTable(User.class).getUI().getCurrent();
    return true;
  }

  /**
   * @see Pass#body()
   */
  @Override
  protected void body() throws Exception {
    File workspace = new File(Utils_.getHomeDirectory(), "User");
    // The absolute path is recorded on the user before the folders are prepared and created from
    // the user's getters.
    target.workspace = workspace.getAbsolutePath();
    Utils_.CheckAndCleanDirectory(workspace);
    FileUtils.forceMkdir(target.getLocalProjectsDir());
    FileUtils.forceMkdir(target.getLocalModulesDir());
    if (!Utils_.isWindows()) {
      //  Разворачиваем исходники модулей из ресурсов и собираем starter и launcher.
      File headerCode = target.getHeaderCodeFile();
      File starterCode = target.getStarterCodeFile();
      File launcherCode = target.getLauncherCodeFile();
      Utils.CreateResourceFile(headerCode);
      Utils.CreateResourceFile(starterCode);
      Utils.CreateResourceFile(launcherCode);
      // Each script changes to the modules folder, quoted so that paths with spaces work. It then
      // compiles one source and makes the binary executable with mode 0777. g++ expects
      // starter.cpp and launcher.cpp in that folder.
      PerformScript(String.join("\n", "cd " + Utils_.DQuotes(target.getLocalModulesDir()), "g++ starter.cpp -o starter",
          "chmod 0777 starter"));
      PerformScript(String.join("\n", "cd " + Utils_.DQuotes(target.getLocalModulesDir()),
          "g++ launcher.cpp  -o launcher", "chmod 0777 launcher"));
    }
    // The state is set and saved only when every earlier step returned without an exception.
    target.state = UserState.ready_to_work;
    Global.mainModule.getDb().Update(target);
  }
}
