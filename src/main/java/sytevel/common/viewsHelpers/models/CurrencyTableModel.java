package sytevel.common.viewsHelpers.models;

import java.util.ArrayList;
import java.util.List;

import sytevel.database.entities.Currency;

/**
 * Used to fill currencies on a table with: Descript, Symbol, Sale
 * Commission/Buy Commission/Default Unit amount
 * 
 *
 */
public class CurrencyTableModel extends GenericTableModel {

	private static final long serialVersionUID = 4538028962388215275L;
	List<Currency> currencyList = new ArrayList<Currency>();

	public CurrencyTableModel() {
		columnNames = new String[5];
		columnNames[0] = "Denumire";
		columnNames[1] = "Simbol";
		columnNames[2] = "Comision Vanzare";
		columnNames[3] = "Comision Cumparare";
		columnNames[4] = "Unitati";
		// Zero rows until setCurrencies is called.
		data = new Object[0][columnNames.length];
	}

	/**
	 * Fill list data with currency list, and set table object
	 * 
	 * @param currencyList
	 */
	public void setCurrencies(List<Currency> currencyList) {
		this.currencyList = currencyList;
		createTableObject(currencyList);
	}

	/**
	 * Fill table row
	 * 
	 * @param currencyList
	 */
	private void createTableObject(List<Currency> currencyList) {

		int listSize = currencyList.size();
		// Rebuilt from scratch on each call; an empty list gives zero rows.
		data = new Object[listSize][columnNames.length];

		for (int i = 0; i < listSize; i++) {
			Currency c = currencyList.get(i);
			data[i][0] = c.description;
			data[i][1] = c.symbol;
			data[i][2] = c.commissionSale;
			data[i][3] = c.commissionBuy;
			data[i][4] = c.defaultUnitsAmount;
		}
	}

	/**
	 * Unlike the other models, no selection returns a new empty Currency instead of null, so
	 * callers always get an object.
	 */
	public Currency getCurrencyAtRow(int selectedRow) {
		if (selectedRow != -1) {
			return currencyList.get(selectedRow);
		}
		return new Currency();

	}

}
