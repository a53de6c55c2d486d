/*
 * Contract for the countries screen: it fills the table, reads the selected country and the typed
 * code and name, and enables or clears input.
 */
package sytevel.interfaces;

import java.util.List;

import sytevel.database.entities.Country;

public interface ICountriesView {
     public Country getSelectedCountry();
     public void setTableData(List<Country> countries);
     public void setCountryData(Country country);
     public String getCountryCode();
     public String getCountryName();
     public void setEnableUserInput(boolean enable);
     public void clearCountryData();
}
