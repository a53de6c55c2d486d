package calnetro.containers;

import java.util.Date;

/**
 * Exchange totals for the fiscal day, in RON as two-place decimal text. Per the field docs, each
 * WithFee amount is its WithoutFee amount plus the matching fee. totalFee is sales fee plus buys
 * fee; for example, feeFromSales 3.00 and feeFromBuy 2.00 give totalFee 5.00.
 */
public class ExchangeDailyTotalsContainer {
    /**
     * The serial number of the Z report.
     */
    public int ZNumber;
    /**
     * The total number of fiscal receipts printed.
     */
    public int numberOfFiscalReceipts;
    /**
     * The total number of sales operations performed.
     */
    public int numberOfSales;
    /**
     * The total number of buys operations performed.
     */
    public int numberOfBuys;
    /**
     * The total exchanged amount (in RON) for all the sales including the fee
     */
    public String amountSalesWithFee;
    /**
     * The total exchanged amount (in RON) for all the sales excluding the fee. Represented in .00 as decimal
     */
    public String amountSalesWithoutFee;
    /**
     * The total exchanged amount (in RON) for all the buys including the fee
     */
    public String amountBuyWithFee;
    /**
     * The total exchanged amount (in RON) for all the buys excluding the fee. Represented in .00 as decimal
     */
    public String amountBuyWithoutFee;
    /**
     * The total fee amount (in RON) for all the sales. Represented in .00 as decimal
     */
    public String feeFromSales;
    /**
     * The total fee amount (in RON) for all the buys. Represented in .00 as decimal
     */
    public String feeFromBuy;
    /**
     * The total fee amount (sales+buys)(in RON). Represented in .00 as decimal
     */
    public String totalFee;
    /**
     * The total VAT value.Represented in .00 as decimal
     */
    public String totalVAT;
    /**
     * Date/time when the fiscal day was opened.
     */
    public Date fiscalDayStart;
}
