/*
 * Class with no fields, holding only an empty constructor.
 */
package Common;

public class Properties {

    public Properties(){
    }
}
