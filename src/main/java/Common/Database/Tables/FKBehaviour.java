/*
 * Pairs a data behaviour with a current-object behaviour.
 */
package Common.Database.Tables;

public class FKBehaviour {
    public FKDataBehaviour data;
    public FKCurrentObjectBehaviuor ui;

    public FKBehaviour( FKDataBehaviour data_in, FKCurrentObjectBehaviuor ui_in ){
        data = data_in;
        ui = ui_in;
    }
}
