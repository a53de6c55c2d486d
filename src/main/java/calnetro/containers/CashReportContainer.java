package calnetro.containers;

/**
 * All four amounts are decimal text with two fractional digits, not numeric types.
 */
public class CashReportContainer{
		/**Total cash amount at the open of the day. Represented in .00 as decimal*/
		public String initialCashAmount;
		/**Total cash IN . Represented in .00 as decimal*/
		public String inCashAmount;
		/**Total cash OUT. Represented in .00 as decimal*/
		public String outCashAmount;
		/**Total cash amount. Represented in .00 as decimal*/
		public String totalCashInDrawer;
	}
