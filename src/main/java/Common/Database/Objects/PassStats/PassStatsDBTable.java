/*
 * Table of per-pass usage counters keyed by pass name, kept in memory and written to the database.
 */
package Common.Database.Objects.PassStats;

import Common.Database.Tables.DBTable;

public class PassStatsDBTable extends DBTable<String, PassStats> {
    public PassStatsDBTable(){
        super( String.class, PassStats.class);
    }

    /**
     * An existing record is incremented in place and updated, while a missing one is created with
     * a count of one and inserted. If Update throws, the in-memory count has already risen.
     */
    public void IncPassStat( String passName) throws Exception{
        PassStats passStats = null;
        if( Data.containsKey( passName) ){
            passStats = Data.get( passName);
            passStats.Inc();
            getDb().Update( passStats);
        }
        else{
            passStats = new PassStats( passName);
            passStats.Inc();
            getDb().Insert( passStats);
        }
    }
}
