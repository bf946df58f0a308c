/*
 * DVMParameter keeps the name and value it inherits from EnvironmentValue and changes only how it
 * prints.
 */
package zalleRex.GlobalData.DVMParameter;

import zalleRex.GlobalData.EnvironmentValue.EnvironmentValue;

//==================================================Z===========================//
public class DVMParameter extends EnvironmentValue {
//==================================================Z===========================//
    //============================================================================//
    //============================================================================//
    public DVMParameter() {

    }

    @Override
    public String toString(){
       // The record renders as name=value with a trailing semicolon, so name A and value 1 give
       // A=1; and a null field prints as null.
       return name + "=" + value + ";";
    }

}
//==================================================Z===========================//
