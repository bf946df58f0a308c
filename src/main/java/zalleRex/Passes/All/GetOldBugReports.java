/*
 * Collects bug-report folders in the visualiser workspace whose newest file is at least a
 * configured number of months old, as DirInfo entries keyed by their primary key. canStart always
 * succeeds and gives body a fresh empty set to fill. Each scanned folder name goes to ShowMessage2
 * as progress.
 */
package zalleRex.Passes.All;

import Common.Passes.Pass;

import zalleRex.Global;
import zalleRex.GlobalData.FileObject.DirInfo;
import zalleRex.GlobalData.FileObject.DirInfosDataSet;
import zalleRex.GlobalData.Settings.SettingName;
import zalleRex.Repository.Component.ComponentsSet;
import zalleRex.Utils;

import java.io.File;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * Получить устаревшие отчёты о найденных ошибках.
 */
public class GetOldBugReports extends Pass<DirInfosDataSet> {

  /**
   * @see Pass#canStart(Object...)
   */
  @Override
  protected boolean canStart(Object... args) throws Exception {
    target = new DirInfosDataSet();
    return true;
  }

  /**
   * @see Pass#needsAnimation()
   */
  @Override
  protected boolean needsAnimation() {
    return true;
  }

  /**
   * @see Pass#body()
   */
  @Override
  protected void body() throws Exception {
    File workspace = ComponentsSet.visualiser.getWorkspace();
    // Keeps only subdirectories whose lower-cased name begins with bugreport_, so BugReport_7
    // matches too. listFiles returns null when the workspace cannot be listed, which the null
    // check below covers.
    File[] files = workspace.listFiles(pathname -> pathname.isDirectory()
        && pathname.getName().toLowerCase().startsWith("bugreport_"));
    if (files != null) {
      Calendar c = new GregorianCalendar();
      c.setTimeInMillis(System.currentTimeMillis());
      // The border is now minus BugReportsAgeLimit months. A limit of 3 moves the calendar back
      // three whole months at the same time of day.
      c.add(Calendar.MONTH,
          -Global.mainModule.getDb().settings.get(SettingName.BugReportsAgeLimit).toInt32());
      Date date = c.getTime();
      System.out.println(date);
      long border = date.getTime();
      for (File file : files) {
        ShowMessage2(file.getName());
        long mdate = Utils.getNewestFileDate(file);
        // The comparison is inclusive, so a folder whose newest file lies exactly on the border
        // counts as old.
        if (mdate <= border) {
          DirInfo d = new DirInfo(file, mdate);
          target.put(d.getPK(), d);
        }
      }
    }
  }
}
