/*
 * Contract for the currencies screen. getCurrencyData builds a Currency from the input fields and
 * is declared to throw, so callers must handle that failure.
 */
package sytevel.interfaces;

import java.util.List;

import sytevel.database.entities.Currency;

public interface ICurrenciesView {
    public void setCurrencies(List<Currency> currencies);
    public void clearInputData();
    public Currency getSelectedTableCurrency();
    public void setCurrencyData(Currency currency);
    public void allowUserInput(boolean enable);
    public Currency getCurrencyData() throws Exception;
}
