package sytevel.common.viewsHelpers.models;

import java.util.ArrayList;
import java.util.List;

import sytevel.database.entities.Country;

/**
 * Used to fill countries on a table with: Code, Name 
 *  
 */
public class CountriesTableModel extends GenericTableModel {
	private static final long serialVersionUID = -945981439067144578L;
	List<Country> countriesList = new ArrayList<Country>();

	public CountriesTableModel() {
		columnNames = new String[2];
		columnNames[0] = "Cod";
		columnNames[1] = "Nume";
		
		// Zero rows until setCountries is called, so the table starts empty but keeps its columns.
		data = new Object[0][columnNames.length];
	}
	
	
	/**
	 * Fll list data with country list, and set table object
	 * @param countriesList
	 */
	public void setCountries(List<Country> countriesList) {
		// The list reference is kept so a table row index maps back to its Country.
		this.countriesList  = countriesList;
		createTableObject(countriesList);
	}

	
	/**
	 * Fill table row
	 * @param countriesList
	 */
	private void createTableObject(List<Country> countriesList) {

		int listSize = countriesList.size();
		data = new Object[listSize][columnNames.length];
		
		for (int i = 0; i < listSize; i++) {
			Country c = countriesList.get(i);
			data[i][0] = c.code;
			data[i][1] = c.name;
		}
	}
	
	/**
	 * -1 is JTable's no-selection value and returns null; any other out-of-range row throws from
	 * List.get.
	 */
	public Country getCurrencyAtRow(int selectedRow){
		if ( selectedRow != -1){		
			return countriesList.get(selectedRow);
			}
		return null;
	}
	


}
