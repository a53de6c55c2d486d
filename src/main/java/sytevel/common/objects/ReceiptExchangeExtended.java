/*
 * Maps an exchange receipt between three shapes: the screen-side ReceiptContainer, the persisted
 * ReceiptExchange fields it inherits, and the ExchangeContainer sent to the exchange side.
 * setValuesFromContainer fills the entity from a container and may insert a missing country or
 * currency through GlobalVars.database, so that database must be ready first. getReceiptContainer
 * and getExchangeContainer read the entity back and need client, its country and exchangedCurrency
 * set, as setValuesFromContainer leaves them.
 */
package sytevel.common.objects;

import calnetro.containers.ExchangeContainer;

import sytevel.application.GlobalVars;
import sytevel.application.europos.vanzari.ReceiptContainer;
import sytevel.common.PublicSymbols;
import sytevel.common.Utils;
import sytevel.database.entities.Client;
import sytevel.database.entities.Country;
import sytevel.database.entities.Currency;
import sytevel.database.entities.ReceiptExchange;

// sets data from/to containers
public class ReceiptExchangeExtended extends ReceiptExchange {

    public ReceiptExchangeExtended() { }

    /**
     * Fills the fields right away, with the same database lookups and possible inserts as
     * setValuesFromContainer.
     */
    public ReceiptExchangeExtended(ReceiptContainer container) {
        setValuesFromContainer(container);
    }

    public void setValuesFromContainer(ReceiptContainer container) {
        // client
        client = new Client();
        try {
            // this will throw StringOutOfBounds if only a name or a surname
            client.name = container.customerName.substring(0, container.customerName.indexOf(" "));
            // The split is at the first space, so "A B C" gives name A and surname "B C"; a null
            // customerName also ends in the catch, leaving name null.
            client.surname = container.customerName.substring(container.customerName.indexOf(" ") + 1, container.customerName.length());
        } catch(Exception ex) {
            // will set entire string as name
            client.name = container.customerName;
        }
        // Always yields a country with an id, either found by exact name or newly inserted.
        client.country = getCountryOrNew(container.customerCountry);
        client.idType = container.customerIDType;
        client.idNo = container.customerID;
        client.isResident = container.customerRezident;

        // currencies
        nationalCurrency = GlobalVars.database.query().getCurrenciesDao().selectNationalCurrency();
        exchangedCurrency = getCurrencyOrNew(container);

        // values
        if(container.buySell.equals("C")) {
            // Only C means a purchase and every other buySell value, not just V, takes the sale
            // branch; a null buySell throws out of this method since it is outside the try.
            operationType = PublicSymbols.ExchangeOperationType.CUMPARARE; // customer sells = we buy
            valueExhangeCurrency = container.customerPayedAmount;
            valueNationalCurrency = container.customerIncomeAmount;
        }
        else {
            operationType = PublicSymbols.ExchangeOperationType.VANZARE;
            // For a sale the roles swap: the customer receives the foreign amount and pays in
            // national currency.
            valueExhangeCurrency = container.customerIncomeAmount;
            valueNationalCurrency = container.customerPayedAmount;
        }

        // rates
        exchangeRate = container.exchangeRate;
        commissionPercent = container.comisionPercent;
        commissionValue = container.comisionValue;

        // seller
        seller = container.sellerName;
    }

    private Country getCountryOrNew(String name) {
        Country c = GlobalVars.database.query().getCountriesDao().selectWhereName(name);
        if (c == null) {
            c = new Country();
            c.name = name;
            // The id returned by insert is stored so later references point at the new row.
            c.id = GlobalVars.database.query().getCountriesDao().insert(c);
        }
        return c;
    }

    private Currency getCurrencyOrNew(ReceiptContainer container)
    {
        Currency c = GlobalVars.database.query().getCurrenciesDao().selectWhereSymbol(container.currencySymbol);
        if (c == null) {
            c = new Currency();
            c.symbol = container.currencySymbol;
            // A new currency takes its unit amount from the receipt, while an existing one keeps
            // its stored value.
            c.defaultUnitsAmount = container.uni;
            c.id = GlobalVars.database.query().getCurrenciesDao().insert(c);
        }
        return c;
    }

    public ReceiptContainer getReceiptContainer()
    {
        ReceiptContainer c = new ReceiptContainer();

        // customer
        c.customerCountry = client.country.name;
        c.customerID = client.idNo;
        c.customerIDType = client.idType;
        // Joins name and surname with one space, reversing the split in setValuesFromContainer;
        // when surname is null only the name is used.
        c.customerName = client.surname == null ? client.name : client.name + " " + client.surname;
        c.customerRezident = client.isResident;

        // exchange transaction
        c.currencySymbol = exchangedCurrency.symbol;
        c.uni = exchangedCurrency.defaultUnitsAmount;
        c.exchangeRate = exchangeRate;
        c.comisionPercent = commissionPercent;
        c.sellerName = seller;

        if(operationType == PublicSymbols.ExchangeOperationType.VANZARE) {
            c.customerIncomeAmount = valueExhangeCurrency;
            c.customerPayedAmount = valueNationalCurrency;
            c.buySell = "V";
        }
        else {
            c.customerIncomeAmount = valueNationalCurrency;
            c.customerPayedAmount = valueExhangeCurrency;
            c.buySell = "C";
        }

        c.comisionValue = 0;

        // internals
        c.nationalBankRate = nationalBankRate;
        c.nationalBankRateEuro = nationalBankRateEuro;

        return c;
    }

    // exchange communication

    public ExchangeContainer getExchangeContainer()
    {
        ExchangeContainer c = new ExchangeContainer();
        c.currencyDescription = exchangedCurrency.symbol;
        // Amounts and rates go out as strings with a comma separator, two decimals for amount and
        // fee and four for the rate; the fee field takes the commission percent, not its value.
        c.exchangeAmount = Utils.getFormattedDouble(valueExhangeCurrency, 2, ",");
        c.exchangeFee = Utils.getFormattedDouble(commissionPercent, 2, ",");
        c.exchangeRate = Utils.getFormattedDouble(exchangeRate, 4, ",");
        // Casting to int drops any fractional part of the unit amount.
        c.exchangeRateMultiplier = (int)exchangedCurrency.defaultUnitsAmount;

        // Anything other than a sale, including a null operationType, is sent as a buy.
        if(operationType == PublicSymbols.ExchangeOperationType.VANZARE) {
            c.transactionType = ExchangeContainer.ExchangeTransactionTypeEnum.EXCHANGE_SALE;
        }
        else {
            c.transactionType = ExchangeContainer.ExchangeTransactionTypeEnum.EXCHANGE_BUY;
        }

        return c;
    }
}
