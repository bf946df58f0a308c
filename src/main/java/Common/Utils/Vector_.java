/*
 * A Vector subclass whose varargs constructor adds each given element in order.
 */
package Common.Utils;

import java.util.Vector;

public class Vector_<T> extends Vector<T>{
    public Vector_(T ... data){
        for (T object : data){
            add(object);
        }
    }
}
