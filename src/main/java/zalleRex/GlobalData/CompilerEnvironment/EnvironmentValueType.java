package zalleRex.GlobalData.CompilerEnvironment;

/**
 * The kind of value an environment variable accepts, chosen in CompilerEnvironment.CheckDefaults
 * from its description.
 */
public enum EnvironmentValueType
{
    String,    //Строковые значения
    Boolean,   //Значения 1 или 0 - логические переменные
    Integer,   //Целочисленные значения
    Real       //Числа с плавающей запятой
}
