/*
 * Log row with a numeric type and a message; the two-argument constructor leaves id and
 * insert_date unset.
 */
package sytevel.database.entities;

public class LogEntity {

    public long id;
    public int type;
    public String message;
    public String insert_date;

    public LogEntity() {}

    public LogEntity(int type, String message) {
        this.type = type;
        this.message = message;
    }
}
