/*
 * Describes one compiler row kept in the database. Alongside the stored columns, it has in-memory
 * fields marked IGNORE: the help text, a loaded flag, and two data sets with the options and
 * environment variables parsed from that help. Each data set has its own form for showing its
 * rows. getVersionInfo and getDialogName build the strings used to show the compiler.
 */
package zalleRex.GlobalData.Compiler;

import Common.Database.Objects.iDBObject;
import Common.Database.Tables.DataSet;
import Common.Visual.DataSetControlForm;

import zalleRex.GlobalData.CompilerEnvironment.CompilerEnvironment;
import zalleRex.GlobalData.CompilerEnvironment.UI.CompilerEnvironmentsForm;
import zalleRex.GlobalData.CompilerOption.CompilerOption;
import zalleRex.GlobalData.CompilerOption.UI.CompilerOptionsForm;

import com.sun.org.glassfish.gmbal.Description;

import javax.swing.JPanel;

/**
 * A compiler (DVM system driver, gnu or intel) installed on a machine. Its options and environment
 * variables are kept in memory only and are filled from the help text.
 */
public class Compiler extends iDBObject {
    @Description("DEFAULT -1")
    public int machine_id = -1;
    public String description = "";
    public String call_command = "";
    public String help_command = "";
    public String version_command = "";
    public String home_path = "";
    public CompilerType type = CompilerType.dvm;
    /**
     * Set only by ShowCompilerVersion.
     */
    public String version = "?";
    /**
     * Like version, stays "?" until the version is read.
     */
    public String revision = "?";

    @Description("IGNORE")
    public boolean helpLoaded = false;
    @Description("IGNORE")
    public String helpText = "";

    @Description("IGNORE")
    public DataSet<String, CompilerOption> options = new DataSet<String, CompilerOption>(String.class, CompilerOption.class) {
        @Override
        public String getSingleDescription() {
            return "опция";
        }

        @Override
        public String getPluralDescription() {
            return "опции";
        }

        @Override
        protected DataSetControlForm createUI(JPanel mountPanel) {
            return new CompilerOptionsForm(this, mountPanel);
        }
    };

    @Description("IGNORE")
    public DataSet<String, CompilerEnvironment> environments = new DataSet<String, CompilerEnvironment>(String.class, CompilerEnvironment.class) {
        @Override
        public String getSingleDescription() {
            return "переменная окружения";
        }

        @Override
        public String getPluralDescription() {
            return "переменные окружения";
        }

        @Override
        protected DataSetControlForm createUI(JPanel mountPanel) {
            return new CompilerEnvironmentsForm(this, mountPanel);
        }
    };

    public Compiler() {
    }

    /**
     * Description, version and revision in one line, as a DVM package stores it.
     */
    public String getVersionInfo() {
        // With description "drv", version "?" and revision "?", the result is "drv ? ?".
        return String.join(" ", description, version, revision);
    }

    @Override
    public String getDialogName() {
        // A compiler with no description is shown by its call command.
        return description.isEmpty() ? call_command : description;
    }
}
