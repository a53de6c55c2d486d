package sytevel.database.entities;

/**
 * Clasa entitate rata valutara marita cu id-uri traduse in text
 */
public class CurrencyRateExtended extends CurrencyRate {
    public String currencySymbol;
    public String nationalCurrencySymbol;

    public CurrencyRateExtended()
    {
        // Rates start at 1 here, unlike the 0 defaults of the base class.
        rateBuy = 1;
        rateSell = 1;
    }
}
