package sytevel.database.accessObjects;

import java.util.List;

import sytevel.database.entities.Country;

/**
 * Lists, inserts, updates and deletes countries; a single country can be looked up by name, and
 * inserts return a long.
 */
public interface ICountries 
{
    List<Country>   selectAll();
    Country         selectWhereName(String name);
    
    long            insert(Country country);
    boolean         update(Country country);

    boolean         delete(Country country);
    
}
