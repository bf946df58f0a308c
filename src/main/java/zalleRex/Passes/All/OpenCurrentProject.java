/*
 * Opens a project either from a folder, given as an argument or picked in a dialog, or from an
 * existing version record. canStart sets mode, dir and target. body either finds the folder among
 * the versions of the current root or builds a new versions tree whose root replaces the current
 * one. performDone publishes the project and saves settings and the last-projects record. showDone
 * rebuilds the versions window only when the root changed, then opens the project's last opened
 * file.
 */
package zalleRex.Passes.All;

import Common.Passes.Pass;
import Common.Utils.Utils_;
import Common.Visual.Windows.Dialog.VDirectoryChooser;

import zalleRex.Current;
import zalleRex.Global;
import zalleRex.GlobalData.DBLastProject.DBLastProject;
import zalleRex.GlobalData.Settings.SettingName;
import zalleRex.Passes.PassCode;
import zalleRex.ProjectData.Files.LanguageStyle;
import zalleRex.ProjectData.Project.db_project_info;
import zalleRex.ProjectData.ProjectView;
import zalleRex.Utils;

import java.io.File;

/**
 * Открыть на редактирование проект, указанный пользователем.
 */
public class OpenCurrentProject extends Pass<db_project_info> {
  /**
   * @see Pass#getIconPath()
   */
  @Override
  public String getIconPath() {
    return "/icons/OpenProject.png";
  }

  /**
   * @see Pass#getButtonText()
   */
  @Override
  public String getButtonText() {
    return "";
  }

  /**
   * Флаг длительного процесса(индикация в интерфейсе).
   */
  @Override
  protected boolean needsAnimation() {
    return true;
  }

  /**
   * Режим работы
   */
  enum Mode {
    /**
     * Неопределён
     */
    Undefined,
    /**
     * По директории
     */
    Directory,
    /**
     * По информации о версии проекта
     */
    ProjectInfo
  }

  /**
   * Режим работы
   */
  Mode mode = Mode.Undefined;
  /**
   * Директория, в которой находится проект
   */
  File dir = null;
  /**
   * Нужно ли менять текущий корень дерева версий
   */
  boolean root_changes;
  /**
   * Новый корень дерева версий
   */
  db_project_info new_root = null;

  /**
   * Диалог выбора корневой директории проекта
   */
  VDirectoryChooser directoryChooser = new VDirectoryChooser("Выбор домашней папки проекта");

  /**
   * @return <b>true</b> если необходимо открыть новый проект
   */
  boolean needsOpen() {
    // Compares the open project's Home with dir, so dir must be set first. With no open project
    // the result is true.
    return !Global.mainModule.HasProject() || !Global.mainModule.getProject().Home.equals(dir);
  }

  /**
   * @see Pass#canStart(Object...)
   */
  @Override
  protected boolean canStart(Object... args) throws Exception {
    // The fields are reset so that values from an earlier start do not carry into this one.
    mode = Mode.Directory;
    dir = null;
    target = null;
    if (args.length == 0) {
      Utils.RestoreSelectedDirectory(directoryChooser);
      dir = directoryChooser.ShowDialog();
    } else {
      Object arg = args[0];
      // An argument of any other type leaves dir null, so the check below stops the pass.
      if (arg instanceof File) {
        dir = (File) arg;
      } else if (arg instanceof db_project_info) {
        mode = Mode.ProjectInfo;
        target = (db_project_info) arg;
        dir = target.Home;
        // A version record skips the folder checks below. It starts only if it is not the project
        // that is already open.
        return needsOpen();
      }
    }
    // A null dir, or the folder of the project that is already open, stops the pass.
    if ((dir == null) || !needsOpen())
      return false;
    if (!dir.isDirectory()) {
      Log.Writeln_(Utils_.Brackets(dir) + "\nне является папкой!");
      return false;
    }
    if (dir.getName().equals("visualiser_data")) {
      Log.Writeln_(Utils_.Brackets(dir) + "\nявляется служебной папкой визуализатора!");
      return false;
    }
    // Besides being a plain folder, dir must pass validateProjectFolder and contain source files
    // (containsSource with true).
    return Utils.validateProjectFolder(dir, Log) && Utils.containsSource(dir, true);
  }

  /**
   * @see Pass#performPreparation()
   */
  @Override
  protected void performPreparation() throws Exception {
    Global.mainModule.getPass(PassCode.CloseCurrentProject).Do();
  }

  /**
   * @see Pass#body()
   */
  @Override
  protected void body() throws Exception {
    // root_changes starts true, so only a folder not found in the current root replaces the root.
    // The other paths clear it.
    root_changes = true;
    switch (mode) {
      case Directory:
        if (Global.mainModule.HasRoot()) {
          db_project_info root = Global.mainModule.getRoot();
          // When the folder is already a version in the open root, that version is reused and the
          // tree stays as it is.
          db_project_info project = root.find_version_r(dir);
          if (project != null) {
            Utils_.MainLog.Print("версия найдена в текущем корне");
            target = project;
            target.Open();
            root_changes = false;
            return;
          }
        }
        target = new db_project_info(dir);
        new_root = target.CreateVersionsTree();
        target.Open();
        break;
      case ProjectInfo:
        // A version record is opened as it is, and the current root is kept.
        root_changes = false;
        target.Open();
        break;
      default:
        break;
    }
  }

  /**
   * @see Pass#performDone()
   */
  @Override
  protected void performDone() throws Exception {
    Global.mainModule.set(Current.Project, target);
    Global.mainModule.set(Current.ProjectView, ProjectView.Files);
    // new_root is set only in the branch that builds a new tree, which is the only Directory path
    // that leaves root_changes true.
    if (root_changes)
      Global.mainModule.set(Current.Root, new_root);
    // The parent of the project folder is remembered as the search directory. FREE_FORM becomes 1
    // for the free language style and 0 for any other.
    Global.mainModule.getPass(PassCode.UpdateSetting).Do(SettingName.ProjectsSearchDirectory, dir.getParent());
    Global.mainModule.getPass(PassCode.UpdateSetting).Do(SettingName.FREE_FORM,
        target.style.equals(LanguageStyle.free) ? "1" : "0");
    DBLastProject lastProject;
    // Last-projects entries are keyed by the absolute Home path. An existing entry gets its open
    // time refreshed and is updated; otherwise a new record is inserted. Either way the record is
    // attached to the project.
    if (Global.mainModule.getDb().lastProjects.containsKey(target.Home.getAbsolutePath())) {
      lastProject = Global.mainModule.getDb().lastProjects
          .get(target.Home.getAbsolutePath());
      lastProject.RefreshOpenTime();
      Global.mainModule.getDb().Update(lastProject);
    } else {
      lastProject = new DBLastProject(target);
      Global.mainModule.getDb().Insert(lastProject);
    }
    target.setInfo(lastProject);
  }

  /**
   * @see Pass#showDone()
   */
  @Override
  protected void showDone() throws Exception {
    // The versions window is recreated only for a new root; otherwise the existing window is
    // reused.
    if (root_changes)
      Global.mainModule.getUI().CreateVersionsWindow();
    Global.mainModule.getUI().getVersionsWindow().ShowProjectVariants();
    Global.mainModule.getUI().getVersionsWindow().BlockVariants();
    Global.mainModule.getUI().getMainWindow().ShowProject();
    // If the project has no last opened file, OpenCurrentFile receives null and declines to start.
    Global.mainModule.getPass(PassCode.OpenCurrentFile).Do(target.getLastOpenedFile());
  }

  /**
   * Передать фокус проекту в главном окне.
   */
  @Override
  protected void FocusResult() {
    Global.mainModule.getUI().getMainWindow().FocusProject();
  }
}
