/*
 * Table of Credentials records, tied to its element type through the iDBTable base constructor.
 */
package zalleRex.GlobalData.Credentials;

import Common.Database.Tables.iDBTable;

//==================================================Z===========================//
public class CredentialsDBTable extends iDBTable<Credentials> {
//==================================================Z===========================//

    public CredentialsDBTable() {
        // The class object gives the generic base a runtime record type, which the erased type
        // argument alone cannot supply.
        super(Credentials.class);
    }
}
//==================================================Z===========================//
