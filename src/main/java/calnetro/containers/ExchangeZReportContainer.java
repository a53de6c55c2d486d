package calnetro.containers;

import java.util.Date;

/**
 * Exchange figures tied to one Z report by ZNumber. Amounts are two-place decimal text. The sales
 * total is in EUR while the buys total is in RON, so the two are not directly additive.
 */
public class ExchangeZReportContainer {
		/**
		 * The serial number of the Z report on which the fee detailing is based. This Z report may be an Exchange Z.
		 */
		public int ZNumber;
		/**
		 * The total number of exchange fiscal receipts printed, withing the Z posted
		 */
		public int numberOfFiscalReceipts;
		/**
		 *Total amount of fee for exchange operations of the respective Z report. Represented in .00 as decimal
		 */
		public String exchangeTotalFee;
		/**
		 * Total amount of VAT for exchange operations of the respective Z report. Represented in .00 as decimal
		 */
		public String exchangeTotalVAT;
		/**
		 *Total amount of money cashed (EUR) from EUR sales. Respected in .00 as decimal
		 */
		public String totalCashedFromSalesNoFee;
		/**
		 * Total amount of money cashed (RON) from EUR buys. Respected in .00 as decimal
		 */
		public String totalCashedFromBuysNoFee;
		/**
		 * Date/time when  when the Z report was printed .
		 */
		public Date ZReportDate;
		/**
		 * Hash (MD5) over the last 16 daily journal files. Does not exceed 15bytes.
		 */
		public String journalFileHash;
	}
