package calnetro.containers;

/**
 * Separate counters for fiscal, canceled fiscal and non-fiscal receipts.
 */
public class ReceiptsNumberContainer {
		/**
		 * Total number of fiscal receipts
		 */
		
		public int fiscalReceipts;
		/**
		 * Total number of canceled fiscal receipts.
		 */
		public int canceledFiscalReceipts;
		/**
		 * Total number of non fiscal receipts.
		 */
		public int nonFiscalReceipts;
	}
