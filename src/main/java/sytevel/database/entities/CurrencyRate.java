/*
 * Plain data holder for one currency rate row, linking a currency id to a national currency id
 * with buy, sell and national bank rates.
 */
package sytevel.database.entities;

/**
 * Clasa entitate rata valutara
 */
public class CurrencyRate {
    public long id;
    public long currencyId;
    public double rateBuy;
    public double rateSell;
    public String rateDateTime;
    public long nationalCurrencyId;
    public double nationalBankRate;
    public double nationalBankRateEuro;
    public String insertDate;
    public String updateDate;
}
