/*
 * Named setting row holding a string value, an enabled flag and a description.
 */
package sytevel.database.entities;

public class Setting {

    public long id;
    public String name;
    public String value;
    public boolean enabled;
    public String description;
}
