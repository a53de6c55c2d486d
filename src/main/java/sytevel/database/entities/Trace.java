/*
 * Log trace row that can be copied through ICloneable; the copy constructor copies id, insert
 * date, type and message one by one.
 */
package sytevel.database.entities;

import sytevel.common.messaging.ICloneable;

/**
 * Casa entitate pentru log trace
 */
public class Trace implements ICloneable {

    public long id;
    public String insert_date;
    public String type;
    public String message;

    public Trace(){}

    public Trace(String type, String message){
        this.type = type;
        this.message = message;
    }

    public Trace(Trace t) {
        this.id = t.id;
        this.insert_date = t.insert_date;
        this.type = t.type;
        this.message = t.message;
    }

    @Override
    public ICloneable clone(ICloneable t) {

        // Copies the argument rather than this object, and the cast throws ClassCastException for
        // any ICloneable that is not a Trace.
        Trace clone = new Trace((Trace)t);
        return clone;
    }
}
