/*
 * Writes timestamped lines to a text file named from getLogName plus "_log.txt" under
 * getLogHomePath, and can delete that file. Exceptions are logged as full stack traces through the
 * same Print path, and an error dialog pointing at the file is shown when the UI is active.
 */
package Common.Utils;

import Common.Visual.UI;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.file.Paths;
import java.util.Date;

public interface Loggable {
    String getLogHomePath();

    String getLogName();

    default File getLogFile() {
        return Paths.get(getLogHomePath(), getLogName() + "_log.txt").toFile();
    }

    default void ClearLog() {
        try {
            Utils_.forceDeleteWithCheck(getLogFile());
        } catch (Exception e) {
        }
    }

    default void Print(String message) {
        try {
            FileWriter Log;
            // The file is reopened in append mode on every call, and any write error is silently
            // dropped.
            Log = new FileWriter(getLogFile(), true);
            String datedMessage = Utils_.Brackets(new Date()) + " " + message;
            Log.write(datedMessage + "\n");
            Log.close();
        } catch (Exception e) {
        }
    }

    default void PrintException(Exception ex) {
        StringWriter out = new StringWriter();
        PrintWriter writer = new PrintWriter(out);
        ex.printStackTrace(writer);
        writer.flush();
        Print(out.toString());
        if (UI.isActive()) {
            UI.Error("Возникло исключение. Подробности в файле журнала\n" + Utils_.Brackets(getLogFile().getAbsolutePath()));
        }
    }

}
