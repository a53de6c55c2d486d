/*
 * Currency exchange receipt: operation type, seller, client, the exchanged and national
 * currencies, the amounts in each, the rate, commission and national bank rates. The client and
 * both Currency objects start as empty instances, so their fields can be set without null checks.
 */
package sytevel.database.entities;

import sytevel.common.PublicSymbols;

/**
 * Entitate pentru bonul de schimb valutar
 */
public class ReceiptExchange {

    public PublicSymbols.ExchangeOperationType operationType;
    public String seller;
    public Client client = new Client();
    public Currency exchangedCurrency = new Currency();
    public Currency nationalCurrency = new Currency();
    public double valueNationalCurrency;
    public double valueExhangeCurrency;
    public double exchangeRate;
    public double commissionPercent;
    public double commissionValue;
    public double nationalBankRate;
    public double nationalBankRateEuro;
    public double defaultUnitsAmount;
}
