/*
 * Describes one compiler environment variable, keyed by its name, and checks candidate values for
 * it. CheckDefaults reads the first description line to pick the value type and fill the list of
 * allowed values. validate then checks a new value against that type and list. Problems are
 * written to the given TextLog rather than thrown, and the stored value is not changed here.
 */
package zalleRex.GlobalData.CompilerEnvironment;

import Common.Database.Objects.DBObject;
import Common.Utils.TextLog;

import com.sun.org.glassfish.gmbal.Description;

import java.util.Vector;

public class CompilerEnvironment extends DBObject
{
    /**
     * name is what getPK returns, so it identifies the record in its table.
     */
    @Description("PRIMARY KEY, UNIQUE")
    public String name = "";
    public String value = "";
    /**
     * Stays String unless CheckDefaults recognises a type prefix in the description.
     */
    public EnvironmentValueType type = EnvironmentValueType.String;
    /**
     * An empty list means any text may be entered. A non-empty list restricts values to its
     * entries.
     */
    public Vector<String> valueVariants = new Vector<>();
    public Vector<String> description = new Vector<>();

    @Override
    public Object getPK()
    {
        return name;
    }


    /**
     * Appends to valueVariants without clearing it first, so it is meant to run once per object
     * after description is filled.
     */
    public void CheckDefaults()
    {
        //Определение типа и допустимых значений по умолчанию
        if(!description.isEmpty())
        {
            // Only the first description line decides the type. Every later line is read only as a
            // list of accepted values.
            String line = description.get(0);

            if(line.startsWith("Boolean value."))
            {
                type = EnvironmentValueType.Boolean;

                valueVariants.add("0");
                valueVariants.add("1");
            }
            else
            if(line.startsWith("Integer value."))
            {
                type = EnvironmentValueType.Integer;
            }
            else
            if(line.startsWith("Real number."))
            {
                type = EnvironmentValueType.Real;
            }

            // This test is separate from the type prefixes above, so a Boolean description ending
            // this way gets "0", "1" plus the listed values.
            if(line.endsWith("Accepted values:"))
            {
                for(int i = 1;i < description.size();i++)
                {
                    // Each value line is split at commas and its first piece is kept. For example,
                    // "O2,optimize" adds "O2". A line with no comma, or only a trailing one such
                    // as "x,", yields one piece and is skipped.
                    String data[] = description.get(i).split(",");

                    if(data.length > 1)
                    {
                        valueVariants.add(data[0]);
                    }
                }
            }
        }
    }


    public void validate(TextLog Log,String new_value)
    {
        // An empty value gets only this message, and the type checks below are not run.
        if(new_value.isEmpty())
        {
            Log.Writeln_("Переменная не предполагает пустого значения");
        }
        else
        {
            if(!valueVariants.isEmpty())
            {
                if(!valueVariants.contains(new_value))
                {
                    Log.Writeln_("Переменная : недопустимое значение. Выберите доступный вариант.");
                }
            }

            // Runs after the list check, so a value can collect more than one message. A Boolean
            // value outside "0"/"1" is logged both above and here.
            switch(type)
            {
                case Boolean:{
                                 if(!valueVariants.contains(new_value))
                                 {
                                     Log.Writeln_("Переменная допускает только 0 или 1 в качестве значений");
                                 }
                             }break;
                case Integer:{
                                 try{
                                     // parseInt rejects "3.5" and values outside the int range,
                                     // and the parsed number is thrown away.
                                     Integer.parseInt(new_value);
                                 }
                                 catch(NumberFormatException e)
                                 {
                                     Log.Writeln_("Переменная допускает только целочисленные значения");
                                 }
                             }break;
                case Real:{
                                 try{
                                     // parseDouble accepts forms like "1e3" and "-0.5".
                                     Double.parseDouble(new_value);
                                 }
                                 catch(NumberFormatException e)
                                 {
                                     Log.Writeln_("Переменная допускает только числа с плавающей запятой в качестве значения");
                                 }
                             }break;
                case String:{
                                 if(new_value.contains("\""))
                                 {
                                     Log.Writeln_("Переменная не может содержать двойные кавычки в значении");
                                 }
                             }break;
            }
        }
    }

}
