package calnetro.containers;

/**
 * Totals for one receipt, as two-place decimal text. VATTotals and grossVATTotals hold one entry
 * per VAT rate, VATRatesNumber in all, and are null until set. Standard methods 1 to 4 are cash,
 * card, cheque and voucher. Auxiliary totals follow auxiliary methods 1 to 4.
 */
public class ReceiptTotalsContainer {
		/**
		 * Total number of receipt objects.
		 */
		public int receiptObjects;
		/**
		 * Total number of VAT rates.
		 */
		public int VATRatesNumber;
		/**
		 * Represents the total for each VAT rate. Represented in .00 as decimal
		 */
		public String [] VATTotals;
		/**
		 * Represents the gross VAT amount for each VAT rate.Represented in .00 as decimal
		 */
		public String [] grossVATTotals;
		/**
		 * The storno total. Represented in .00 as decimal
		 */
		public String totalStorno;
		/**
		 * VAT free total. Represented in .00 as decimal
		 */
		public String taxFreeTotal;
		/**
		 * Represents the grand total . Represented in .00 as decimal
		 */
		public String receiptTotal;
		/**
		 * Represents the total special tax amount. Represented in .00 as decimal
		 */
		public String specialTaxTotal;
		/**
		 * The sum of all surcharges. Represented in .00 as decimal
		 */
		public String totalSurcharge;
		/**
		 * The sum of all discounts. Represented in .00 as decimal
		 */
		public String totalDiscount;
		/**
		 * The total paid amount. Represented in .00 as decimal
		 */
		public String totalPaid;
		/**
		 * The total paid in cash (Payment method 1). Represented in .00 as decimal
		 */
		public String standardPayMethod1Total;
		/**
		 * Total amount paid by credit card payment (Payment method 2). Represented in .00 as decimal
		 */
		public String standardPayMethod2Total;
		/**
		 * Total paid in check payment (Payment method 3). Represented in .00 as decimal
		 */
		public String standardPayMethod3Total;
		/**
		 * Total amount paid by voucher (Payment method 4). Represented in .00 as decimal
		 */
		public String standardPayMethod4Total;
		/**
		 * Total amount paid using auxiliary payment methods 1. Represented in .00 as decimal
		 */
		public String auxiliaryPayMethod1Total;
		/**
		 * Total amount paid using auxiliary payment methods 2. Represented in .00 as decimal
		 */
		public String auxiliaryPayMethod2Total;
		/**
		 * Total amount paid using auxiliary payment methods 3. Represented in .00 as decimal
		 */
		public String auxiliaryPayMethod3Total;
		/**
		 * Total amount paid using auxiliary payment methods 4. Represented in .00 as decimal
		 */
		public String auxiliaryPayMethod4Total;
	}
