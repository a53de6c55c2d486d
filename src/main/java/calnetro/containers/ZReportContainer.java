package calnetro.containers;

import java.util.Date;

/**
 * dailyVATTotal is part of dailySalesTotal, not added to it; for example, sales of 119.00 may
 * include VAT of 19.00. The VAT arrays hold one entry per rate, VATRatesNumber in all. Amounts are
 * two-place decimal text.
 */
public class ZReportContainer {
		/**
		 * The serial number of the Z report.
		 */
		public int ZNumber;
		/**
		 * The total number of fiscal receipts printed.
		 */
		public int numberOfFiscalReceipts;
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
		public String [] grossVATTotals; //(VATRatesNumber)
		/**
		 * VAT Free total. Represented in .00 as decimal
		 */
		public String taxFreeTotal;
		/**
		 * Special tax total. Represented in .00 as decimal
		 */
		public String specialTaxTotal;
		/**
		 * Daily total sales. Represented in .00 as decimal
		 */
		public String dailySalesTotal;
		/**
		 * Daily VAT total sales (included in  dailySalesTotal ). Represented in .00 as decimal
		 */
		public String dailyVATTotal;
		/**
		 * Grand total sales. Represented in .00 as decimal
		 */
		public String grandTotal;
		/**
		 * Total discount amount. Represented in .00 as decimal
		 */
		public String discountTotal;
		/**
		 * Total surcharge. Represented in .00 as decimal
		 */
		public String surchargeTotal;
		/**
		 * Date/time when the Z report was printed.
		 */
		public Date ZReportDate;
		/**
		 * Hash (MD5) over the last 16 daily journal files. Does not exceed 15 bytes.
		 */
		public String journalFileHash;
	}
