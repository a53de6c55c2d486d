package sytevel.common.viewsHelpers.models;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import sytevel.database.SqlUtils;
import sytevel.database.entities.CurrencyRateExtended;

/**
 * Used to fill currencies Rates on a table with: Currency, Sell rate, Buy
 * rate, National bank rate (LEI/EUR), Exchange currency, Rate date
 * 
 */
public class CurrenciesRatesTableModel extends GenericTableModel {

	private static final long serialVersionUID = 4538028962388215275L;

	List<CurrencyRateExtended> ratesList = new ArrayList<CurrencyRateExtended>();

	public CurrenciesRatesTableModel() {
		// Column positions must match the data[i][n] indexes filled in createTableObject.
		columnNames = new String[7];
		columnNames[0] = "Valuta";
		columnNames[1] = "Vanzare";
		columnNames[2] = "Cumparare";
		columnNames[3] = "Curs BNR LEI";
		columnNames[4] = "Curs BNR EUR";
		columnNames[5] = "Valuta schimb";
		columnNames[6] = "Data curs";

		// Zero rows until setCurrencies is called.
		data = new Object[0][columnNames.length];
	}

	/**
	 * Fill list data with rates list, and set table object
	 * 
	 * @param ratesList
	 */
	public void setCurrencies(List<CurrencyRateExtended> ratesList) {
		this.ratesList = ratesList;
		createTableObject(ratesList);
	}

	/**
	 * Fill table row
	 * 
	 * @param ratesList
	 */
	private void createTableObject(List<CurrencyRateExtended> ratesList) {
		int listSize = ratesList.size();
		data = new Object[listSize][columnNames.length];
		// Four decimals, e.g. 4.97 is shown as "4.9700"; these cells hold formatted strings, not
		// numbers.
		DecimalFormat decimalFormat = new DecimalFormat("0.0000");

		for (int i = 0; i < listSize; i++) {
			CurrencyRateExtended rate = ratesList.get(i);
			data[i][0] = rate.currencySymbol;
			data[i][1] = decimalFormat.format(rate.rateSell);
			data[i][2] = decimalFormat.format(rate.rateBuy);
			data[i][3] = decimalFormat.format(rate.nationalBankRate);
			data[i][4] = decimalFormat.format(rate.nationalBankRateEuro);
			data[i][5] = rate.nationalCurrencySymbol;
			// The date is stored as the display string SqlUtils returns.
			data[i][6] = SqlUtils.getUserFormattedDate(rate.rateDateTime);

		}
	}

	public CurrencyRateExtended getCurrencyAtRow(int selectedRow) {
		// -1 means no selection and returns null; other rows must be within ratesList.
		if (selectedRow != -1) {
			return ratesList.get(selectedRow);
		}
		return null;
	}

}
