/*
 * Database record holding six integer ids for machine, user, compiler, makefile, run configuration
 * and remotesapfor. Each starts at -1, and each @Description annotation repeats that -1 as text.
 */
package zalleRex.GlobalData.Credentials;

import Common.Database.Objects.iDBObject;

import com.sun.org.glassfish.gmbal.Description;

//==================================================Z===========================//
public class Credentials extends iDBObject {
    //============================================================================//
    @Description( "DEFAULT -1" )  public int machine_id                  = -1;
    /**
     * The initializer and the annotation text both state -1, so changing one field's default means
     * changing both to keep them in step.
     */
    @Description( "DEFAULT -1" )  public int user_id                     = -1;
    @Description( "DEFAULT -1" )  public int compiler_id                 = -1;
    @Description( "DEFAULT -1" )  public int makefile_id                 = -1;
    @Description( "DEFAULT -1" )  public int runconfiguration_id         = -1;
    @Description( "DEFAULT -1" )  public int remotesapfor_id             = -1;
    //============================================================================//
    public Credentials() {}
}
//==================================================Z===========================//
