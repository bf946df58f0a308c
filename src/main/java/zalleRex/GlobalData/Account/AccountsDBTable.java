/*
 * Table of Account records keyed by their Integer id.
 */
package zalleRex.GlobalData.Account;

import Common.Database.Tables.DBTable;

public class AccountsDBTable extends DBTable<Integer, Account> {
    public AccountsDBTable() {
        super(Integer.class, Account.class);
    }
}
