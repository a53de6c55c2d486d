/*
 * Plain data holder for a client, with the country kept as a Country object instead of an id.
 */
package sytevel.database.entities;

/**
 * Clasa de tip entitate pentru client
 */
public class Client {
    public long id;
    public String name;
    public String surname;
    public Country country;
    public String idType;
    public String idSeries;
    public String idNo;
    public String idCnp;
    public boolean isResident;
}
