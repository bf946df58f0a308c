/*
 * Table of TestingPackageToKill records, bound by passing that record class to iDBTable.
 */
package zalleRex.TestingSystem.Common.TestingPackageToKill;

import Common.Database.Tables.iDBTable;

public class TestingPackagesToKillDBTable extends iDBTable<TestingPackageToKill> { 

    public TestingPackagesToKillDBTable() {
        super(TestingPackageToKill.class);
    }
    
}
