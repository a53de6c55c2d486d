package calnetro.containers;

import calnetro.JFiscalPrinter;

/**
 * The receipt numbers refer to the next receipt; the totals are two-place decimal text.
 */
public class TransactionStatusContainer {
		/**
		 * The extendedStatus of the fiscal device.
		 */
		public JFiscalPrinter.ExtendedStatusEnum extendedStatus;
	
		/**
		 * The type of the current transaction.
		 */
		public JFiscalPrinter.TransactionStatusEnum transactionStatus;
		/**
		 * The number of the next Non-fiscal receipt(if applicable). 
		 */
		public int nonFiscalReceiptNo;
		/**
		 * The number of the next Fiscal receipt(if applicable). 
		 */
		public int fiscalReceiptNo;
		/**
		 * The number of the canceled fiscal receipts.
		 */
		public int canceledFiscalReceipts;
		/**
		 * The total number of items of the destination receipt.
		 */
		public int receiptObjectNo;
		/**
		 * The total value of the destination receipt. Represented in .00 as decimal
		 */
		public String totalReceiptValue;
		/**
		 * The total  paid amount for the current fiscal receipt. Represented in .00 as decimal
		 */
		public String paydAmount;
		
		/**
		 * extendedStatus starts undefined; transactionStatus has no default and stays null until
		 * set.
		 */
		public TransactionStatusContainer() {
			super();
			extendedStatus = JFiscalPrinter.ExtendedStatusEnum.AS_UNDEFINED;
		}
	}
