/*
 * Runs the compiler's version command and takes the version and revision from its output.
 */
package zalleRex.Passes.All;

import zalleRex.Passes.SSH.CompilerCommandPass;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The compiler's version and revision: its "version:" and "revision:" lines, as DVM answers, or
 * else the first version number of the answer.
 */
public class ShowCompilerVersion extends CompilerCommandPass {
    /**
     * Matches two or more dot-separated numbers, such as 4.8.5; a lone integer does not match.
     */
    private static final Pattern number = Pattern.compile("\\d+(\\.\\d+)+");

    @Override
    protected String getQuery() {
        return target.version_command;
    }

    @Override
    protected void apply() throws Exception {
        // The first such number is the fallback, and version: and revision: lines read afterwards
        // override it: for "gcc 4.8.5\nversion: 5.0" the version is 5.0. With neither a match nor
        // such lines, the fields keep their earlier values.
        Matcher first = number.matcher(output);
        if (first.find())
            target.version = first.group();
        for (String line : output.split("\n")) {
            if (line.startsWith("version:"))
                target.version = line.substring("version:".length()).trim();
            else if (line.startsWith("revision:"))
                target.revision = line.substring("revision:".length()).trim();
        }
    }
}
