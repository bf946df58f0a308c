/*
 * Database record pairing a package id, default -1, with an integer type.
 */
package zalleRex.TestingSystem.Common.TestingPackageToKill;

import Common.Database.Objects.iDBObject;

public class TestingPackageToKill extends iDBObject {
    
    public int packageId = -1;
    public int type = 0;
    
}
