/*
 * Contract for the currency exchange sales window. It shows currencies, countries, amounts, the
 * rate and the commission, and it reads back the chosen currency, the operation type, the client
 * and the typed values.
 */
package sytevel.interfaces;

import java.util.List;

import javax.swing.JFrame;

import sytevel.common.PublicSymbols;
import sytevel.database.entities.Client;
import sytevel.database.entities.Country;
import sytevel.database.entities.Currency;

public interface IPosExchangeView {
    public void setEnabledCloseTrasaction(boolean enabled);
    public void clearInterface();
    public boolean isViewDisplayable();
    public void setCurrentTime(String time);
    public void setCurrencies(List<Currency> currencies);
    public void setCountries(List<Country> countries);
    public Currency getSelectedCurrency();
    public PublicSymbols.ExchangeOperationType getSelectedOperation();
    /**
     * Amounts, the rate and the commission are passed as display text in both directions, so
     * formatting and parsing happen in the caller.
     */
    public void setCommissionAmount(String amount);
    public void setCurrencyUnits(String units);
    public void setToPayCurrency(String toPay);
    public void setExchangeRate(String exchangeRate);
    public void setNationalCurrencyAmount(String nationalCurrencyAmount);
    public void setExchangeCurrencySymbol(String symbol);
    public String getNationalCurrencyAmount();
    public String getExchangedCurrencyAmount();
    public String getExchangeRate();
    public String getCommission();
    public void setExhangeCurrencyAmount(String amount);
    public void setNationalCurrencySymbol(String symbol);
    public Client getClient();
    public void setLabelNationalCurrencyText(String text);
    public void setLabelExchangedCurrencyText(String text);
    /**
     * These report which of the two amount fields has keyboard focus right now.
     */
    public boolean valueExchangedCurrencyHasFocus();
    public boolean valueNationalCurrencyHasFocus();

    public JFrame getView();
}
