package sytevel.database.accessObjects;

import java.util.List;

import sytevel.database.entities.Currency;

/**
 * Stores and queries currencies: besides the full listing and lookup by symbol, it selects the
 * national currency, the currencies eligible for exchange, and those with valid exchange rates.
 */
public interface ICurrenciesDao 
{
    long                insert(Currency currency);
    boolean             update(Currency currency);
    
    List<Currency>      selectAll();
    List<Currency>      selectAllEligibleForExchange();
    Currency            selectWhereSymbol(String symbol);
    Currency            selectNationalCurrency();
    
    List<Currency>      selectAllWithValidExchangeRates();
}
