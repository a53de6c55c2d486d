/*
 * Contract for the currency rates screen: it lists rates, fills the currency combo box and the
 * edit fields, and returns the selected rate and combo currency.
 */
package sytevel.interfaces;

import java.util.List;

import sytevel.database.entities.Currency;
import sytevel.database.entities.CurrencyRateExtended;

public interface ICurrenciesRatesView {
    public void setCurrencyRates(List<CurrencyRateExtended> rates);
    public void setCurrenciesComboBox(List<Currency> currencies);
    public void clearData();
    public void setEnableUserInput(boolean enable);
    public CurrencyRateExtended getSelectedCurrencyRate();
    public void setCurrencyRateData(CurrencyRateExtended currencyRate, Currency currency);
    public Currency getSelectedCurrencyCombo();
    /**
     * Rates come back as field text, so any number parsing happens in the caller.
     */
    public String getRateBuy();
    public String getRateSell();
    public String getRateNationalBank();
    public String getRateNationalBankEuro();
    public void setEnableCurrencyComboBox(boolean enable);
}
