/*
 * Integer-keyed record that also copies sender name, address and description during
 * synchronization.
 */
package Common.Database.Objects;

public class riDBObject extends iDBObject{
    public String sender_name = "";
    public String sender_address = "";
    public String description = "";

    @Override public void SynchronizeFields(DBObject src) {
        // Copies the selection flag and id first, then the three text fields.
        super.SynchronizeFields(src);
        
        riDBObject r = (riDBObject)src;
        sender_name = r.sender_name;
        sender_address = r.sender_address;
        description = r.description;
    }
}
