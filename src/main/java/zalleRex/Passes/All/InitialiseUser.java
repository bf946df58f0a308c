/*
 * Prepares the workspace of the current user on the current machine, branching on the machine
 * type. A local machine delegates to the LocalInitaliseUser pass. A server or MVS cluster first
 * looks for a workspace already published for this user and reuses its path. Otherwise it creates
 * a remote workspace and publishes it. In the remote cases the user is set to ready_to_work and
 * saved only when the sub-passes succeed. The user table is redrawn when the pass finishes.
 */
package zalleRex.Passes.All;

import Common.MainModule_;
import Common.Passes.Pass;
import Common.Passes.PassException;

import zalleRex.Global;
import zalleRex.GlobalData.Machine.Machine;
import zalleRex.GlobalData.RemoteFile.RemoteFile;
import zalleRex.GlobalData.User.User;
import zalleRex.GlobalData.User.UserState;
import zalleRex.Passes.PassCode;
import zalleRex.Repository.SubscriberWorkspace.SubscriberWorkspace;

/**
 * Инициализировать рабочее пространство пользователя.
 */
public class InitialiseUser extends Pass {
  /**
   * @see Pass#getIconPath()
   */
  @Override
  public String getIconPath() {
    return "/icons/InitializeUser.png";
  }

  /**
   * @see Pass#getButtonText()
   */
  @Override
  public String getButtonText() {
    return "";
  }

  /**
   * @see Pass#canStart(Object...)
   */
  @Override
  protected boolean canStart(Object... args) throws Exception {
    // body reads the current machine and user without null checks, so both must be chosen before
    // it runs; Log is handed over for the check's messages.
    return MainModule_.instance.getDb().CheckCurrent(Log, Machine.class, User.class);
  }

  /**
   * @see Pass#body()
   */
  @Override
  protected void body() throws Exception {
    Machine machine = MainModule_.instance.getDb().getTable(Machine.class).getUI().getCurrent();
    User user = MainModule_.instance.getDb().getTable(User.class).getUI().getCurrent();
    switch (machine.type) {
      case Local:
        Global.mainModule.getPass(PassCode.LocalInitaliseUser).Do();
        break;
      case MVS_cluster:
      case Server:
        if (Global.mainModule.getPass(PassCode.CheckRemoteWorkspace).Do()) {
          // A successful check leaves its result in that pass's target. Null there means no
          // workspace has been published for this user yet.
          SubscriberWorkspace workspace = (SubscriberWorkspace) Global.mainModule.getPass(PassCode.CheckRemoteWorkspace).target;
          if (workspace == null) {
            if (Global.mainModule.getPass(PassCode.RemoteInitialiseUser).Do()) {
              workspace = new SubscriberWorkspace();
              workspace.email = Global.mainModule.getAccount().email;
              workspace.URL = machine.getURL();
              workspace.login = user.login;
              // The path of the remote directory made by RemoteInitialiseUser is read from that
              // pass's target and becomes the workspace path.
              workspace.path = ((RemoteFile) Global.mainModule.getPass(PassCode.RemoteInitialiseUser).target).full_name;
              // The user is marked ready only if publishing succeeds; if it fails, the user state
              // stays unchanged.
              if (Global.mainModule.getPass(PassCode.PublishRemoteWorkspace).Do(workspace)) {
                user.workspace = workspace.path;
                user.state = UserState.ready_to_work;
                Global.mainModule.getDb().Update(user);
              }
            }
          } else {
            user.workspace = workspace.path;
            user.state = UserState.ready_to_work;
            Global.mainModule.getDb().Update(user);
          }
        }
        break;
      default:
        // Any other machine type stops the pass with a PassException.
        throw new PassException("Неопределенный тип пользователя");
    }
  }

  /**
   * @see Pass#showFinish()
   */
  @Override
  protected void showFinish() throws Exception {
    Global.mainModule.getDb().users.getUI().RedrawControl();
  }
}
