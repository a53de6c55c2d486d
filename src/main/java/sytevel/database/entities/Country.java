/*
 * Plain data holder for one country row: id, code, name and date strings.
 */
package sytevel.database.entities;

public class Country {
    public long id;
    public String code;
    public String name;
    public String insert_date;
    public String update_date;
}
