/*
 * Carries the monthly buy and sell totals, as display strings, for euro, US dollars and all other
 * currencies.
 */
package sytevel.common.objects;

public class BnrOperatiuni {

    public String TotalAmountEuroBuy;
    public String TotalAmountEuroSell;
    public String TotalAmountUsdBuy;
    public String TotalAmountUsdSell;
    public String TotalAmountOtherBuy;
    public String TotalAmountOtherSell;
}
