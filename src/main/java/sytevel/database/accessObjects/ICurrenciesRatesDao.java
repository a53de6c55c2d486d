package sytevel.database.accessObjects;

import java.util.List;

import sytevel.database.entities.CurrencyRate;
import sytevel.database.entities.CurrencyRateExtended;

/**
 * Maintains currency rates; writes take a plain CurrencyRate, while selectAll returns
 * CurrencyRateExtended objects rather than the type it writes.
 */
public interface ICurrenciesRatesDao 
{

    List<CurrencyRateExtended>  selectAll();
    long                        insert(CurrencyRate currencyRate);
    boolean                     update(CurrencyRate currencyRate);
    boolean                     delete(CurrencyRate currencyRate);
    
}
