/*
 * Holds FuncCoordinates rows keyed by function name, with singular and plural labels for display.
 */
package zalleRex.ProjectData.SapforData.Functions;

import Common.Database.Tables.DBTable;

public class FuncCoordinatesDBTable extends DBTable<String, FuncCoordinates> {

    public FuncCoordinatesDBTable() {
        super(String.class, FuncCoordinates.class);
    }

    @Override
    public String getSingleDescription() {
        return "координаты процедуры";
    }

    @Override
    public String getPluralDescription() {
        return "координаты процедур";
    }
}
