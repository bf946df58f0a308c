/*
 * Describes one compiler option read from help text. Its name is the primary key. An optional
 * parameter has a separator, a name, a current value and the allowed variants.
 * CheckParameterVariants fills the variants from the parameter name and from the description
 * lines. toString writes the option back out the way it appears on a command line.
 */
package zalleRex.GlobalData.CompilerOption;

import Common.Database.Objects.DBObject;

import com.sun.org.glassfish.gmbal.Description;

import java.util.Vector;

/**
 * One command-line option of a DVM compiler, parsed from its help text and keyed by its name.
 */
public class CompilerOption extends DBObject {
    /**
     * Being the primary key, two options with the same name cannot both be kept in one data set.
     */
    @Description("PRIMARY KEY, UNIQUE")
    public String name = "";
    public String parameterSeparator = "";
    public String parameterName = "";
    public String parameterValue = "";
    public Vector<String> parameterVariants = new Vector<>();
    public Vector<String> description = new Vector<>();

    @Override
    public Object getPK() {
        return name;
    }

    /**
     * An option counts as having a parameter only when the parameter name is non-empty, whatever
     * parameterValue holds.
     */
    public boolean hasParameter() {
        return !parameterName.isEmpty();
    }

    /**
     * Derives the allowed parameter values. A parameter written as "<a|b|c>" gives a, b and c. A
     * first description line ending in "Accepted values:" adds the text before the first comma of
     * each later line, as CompilerEnvironment.CheckDefaults does.
     */
    public void CheckParameterVariants() {
        // A parameter name "a|b" adds "a" and "b". Each part is trimmed, and parts that are empty
        // or already present are skipped, so calling this twice adds nothing new.
        if (parameterName.contains("|"))
            for (String variant : parameterName.split("\\|"))
                if (!variant.trim().isEmpty() && !parameterVariants.contains(variant.trim()))
                    parameterVariants.add(variant.trim());
        if (!description.isEmpty() && description.get(0).endsWith("Accepted values:"))
            for (int i = 1; i < description.size(); i++) {
                // A line "4, four threads" adds "4". A line without a comma gives a single piece
                // and is skipped.
                String[] data = description.get(i).split(",");
                if (data.length > 1 && !parameterVariants.contains(data[0].trim()))
                    parameterVariants.add(data[0].trim());
            }
    }

    /**
     * The option as written on a command line: "-O3", "-e=4" or "-I dir". A tab separator from the
     * help text is written as a space.
     */
    @Override
    public String toString() {
        // With name "-e", separator "=" and value "4", the result is "-e=4". Without a parameter,
        // only the name is written, even if parameterValue is set.
        return hasParameter() ? name + (parameterSeparator.equals("\t") ? " " : parameterSeparator) + parameterValue : name;
    }
}
