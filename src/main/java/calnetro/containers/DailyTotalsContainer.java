package calnetro.containers;

import java.util.Date;

/**
 * Totals for the current fiscal day. Amounts are decimal text with two places and counts are ints.
 * VATTotals and grossVATTotals hold one entry per VAT rate, VATRatesNumber in all, and are null
 * until filled. Standard payment totals 1 to 4 are cash, credit card, cheque and voucher.
 * Auxiliary totals follow auxiliary methods 1 to 4. fiscalDayStart is null until set.
 */
public class DailyTotalsContainer {
		/**
		 * The serial number of the Z report.
		 */
		public int ZNumber;
		/**
		 * The total number of fiscal receipts printed.
		 */
		public int numberOfFiscalReceipts;
		/**
		 * The number of canceled fiscal receipts.
		 */
		public int canceledFiscalReceipts;
		/**
		 * Number of VAT rates.
		 */
		public int VATRatesNumber;
		/**
		 * VAT totals.Represented in .00 as decimal
		 */		
		public String [] VATTotals;		
		/**
		 * Gross VAT totals.Represented in .00 as decimal
		 */		
		public String [] grossVATTotals;
		/**
		 * VAT Free total.Represented in .00 as decimal
		 */
		public String taxFreeTotal;
		/**
		 * Total storno .Represented in .00 as decimal
		 */
		public String totalStorno;
		/**
		 * Special tax total .Represented in .00 as decimal
		 */
		public String specialTaxTotal;
		/**
		 * Total surcharge .Represented in .00 as decimal
		 */
		public String totalSurcharge;
		/**
		 * Total discount .Represented in .00 as decimal
		 */
		public String totalDiscount;
		/**
		 * Daily sales total .Represented in .00 as decimal
		 */
		public String dailySalesTotal;
		/**
		 * Initial cash amount . Represented in .00 as decimal
		 */
		public String initialCashAmount;
		/**
		 * In cash total amount . Represented in .00 as decimal
		 */
		public String inCashAmount;
		/**
		 *Out cash total amount . Represented in .00 as decimal 
		 */
		public String outCashAmount;
		/**
		 *Available cash amount . Represented in .00 as decimal 
		 */		
		public String availableCashAmount;
		/**
		 *Cash total payment  . Represented in .00 as decimal 
		 */
		public String standardPayMethod1Total;
		/**
		 *Credit card total payment . Represented in .00 as decimal 
		 */
		public String standardPayMethod2Total;
		/**
		 * Cheque total payment . Represented in .00 as decimal 
		 */
		public String standardPayMethod3Total;
		/**
		 *Voucher total payment. Represented in .00 as decimal 
		 */
		public String standardPayMethod4Total;
		/**
		 *Auxiliary Payment Method 1 total
		 */
		public String auxiliaryPayMethod1Total;
		/**
		 * Auxiliary Payment Method 2 total
		 */
		public String auxiliaryPayMethod2Total;
		/**
		 * Auxiliary Payment Method 3 total
		 */
		public String auxiliaryPayMethod3Total;
		/**
		 * Auxiliary Payment Method 4 total
		 */
		public String auxiliaryPayMethod4Total;
		/**
		 * Date/time when the fiscal day was opened.
		 */
		public Date fiscalDayStart;
	}
