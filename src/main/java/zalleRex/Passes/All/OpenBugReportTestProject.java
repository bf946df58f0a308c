/*
 * Opens the test project attached to the current bug report. canStart checks that the report is
 * not a draft and names a project. The pass then closes the open project, clears the versions
 * root, downloads the report and unpacks its archive into a workspace folder named after the
 * report id. If the project folder exists afterwards, it is opened and the report's settings are
 * applied to it.
 */
package zalleRex.Passes.All;

import Common.Passes.Pass;
import Common.Utils.Utils_;

import zalleRex.Current;
import zalleRex.Global;
import zalleRex.Passes.PassCode;
import zalleRex.Repository.BugReport.BugReport;
import zalleRex.Repository.Component.ComponentsSet;

import java.io.File;
import java.nio.file.Paths;

/**
 * Открыть тестовый проект, приложенный к отчёту о найденной ошибке.
 */
public class OpenBugReportTestProject extends Pass<BugReport> {
  /**
   * @see Pass#getIconPath()
   */
  @Override
  public String getIconPath() {
    return "/icons/DownloadBugReport.png";
  }

  /**
   * @see Pass#getButtonText()
   */
  @Override
  public String getButtonText() {
    return "";
  }

  /**
   * Директория, в которой будет размещен отчет об ошибке и тестовый проект.
   */
  File root = null;
  /**
   * Тестовый проект отчета об ошибке.
   */
  File project = null;

  /**
   * @see Pass#canStart(Object...)
   */
  @Override
  protected boolean canStart(Object... args) throws Exception {
    if (Global.componentsServer.db.CheckCurrent(Log, BugReport.class)) {
      target = Global.componentsServer.db.bugReports.getUI().getCurrent();
    } else return false;
    if (!target.CheckNotDraft(Log))
      return false;
    if (!target.project_version.isEmpty()) {
      // For a report with id 12, the archive goes to workspace/12. The project is looked for under
      // it at project_version, converted with toW on Windows and toU elsewhere.
      root = Paths.get(ComponentsSet.visualiser.getWorkspace().getAbsolutePath(), target.id).toFile();
      project = Paths.get(root.getAbsolutePath(),
          Utils_.isWindows() ? Utils_.toW(target.project_version) : Utils_.toU(target.project_version)).toFile();
    } else {
      Log.Writeln_("Отчёт об ошибке не содержит прикреплённого проекта!");
      return false;
    }
    return true;
  }

  /**
   * @see Pass#performPreparation()
   */
  @Override
  protected void performPreparation() throws Exception {
    Global.mainModule.getPass(PassCode.CloseCurrentProject).Do();
    // Clearing Current.Root means the opened test project will start a new versions tree instead
    // of being looked up in the old one.
    Global.mainModule.set(Current.Root, null);
  }

  /**
   * @see Pass#body()
   */
  @Override
  protected void body() throws Exception {
    // Unpacking is skipped when no archive file exists after the download. validate then decides
    // only by whether the project folder exists.
    Global.mainModule.getPass(PassCode.DownloadBugReport).Do(target);
    if (target.getArchiveFile().exists())
      Global.mainModule.getPass(PassCode.UnzipFolderPass).Do(target.getArchiveFile().getAbsolutePath(),
          root.getAbsolutePath());
  }

  /**
   * @see Pass#validate()
   */
  @Override
  protected boolean validate() {
    if (!project.exists()) {
      Log.Writeln_("Тестовый проект\n" + project.getAbsolutePath() + "\nне был скачан.");
      return false;
    } else
      return true;
  }

  /**
   * @see Pass#performDone()
   */
  @Override
  protected void performDone() throws Exception {
    // Bug report settings are applied only if the project actually opened.
    if (Global.mainModule.getPass(PassCode.OpenCurrentProject).Do(project))
      Global.mainModule.getPass(PassCode.ApplyBugReportSettings).Do();
  }
}
