/*
 * Holds device status as public boolean flags plus a busy state enum; every flag starts false
 * except OperationTimedOut, and BusyState starts null.
 */
package calnetro.containers;

import calnetro.JFiscalPrinter;

public class SystemStatusContainer {
		public boolean OperationTimedOut;
		public boolean FiscalDayIsOpen;
		public boolean InvalidCustomerData;
		public boolean InvalidDateTime;
		public boolean InvalidParameters;
		public boolean ExecutionError;
		public boolean IllegalOperation;
		public boolean MathOverflow;
		public boolean InvalidVATValues;
		public boolean PowerFailDuringFiscalReceipt;
		public boolean FiscalReceiptCanceled;
		public boolean FiscalReceiptOpen;
		public boolean NonFiscalReceiptOpen;
		public boolean CommandError;
		public boolean SystemBusy;
		public boolean SequenceError;
		public boolean FiscalMemoryError;
		public boolean ZLocationsFull;
		public boolean FewZLocations;
		public boolean FiscalMemoryMissing;
		public boolean RamResetEvent;
		public boolean CustomerDisplayIsMissing;
		public boolean FiscalMemoryChanged;
		public boolean ZReportRequired;
		public boolean FewVATLocations;
		public boolean VATLocationsFull;
		public boolean SystemIsFiscal;
		public boolean ErrorOnLastZ;
		public boolean PowerFailDurringLastZ;
		public boolean ReadOnlySystem;
		public boolean FewRRLocations;
		public boolean RRLocationsFull;
		public boolean JournalFileError;
		public boolean CommunicationKeyError;
		public boolean JournalInitRequired;
		/**
		 * The constructor leaves this null, unlike TransactionStatusContainer, which presets its
		 * extended status to AS_UNDEFINED, so callers should check for null before use.
		 */
		public JFiscalPrinter.ExtendedStatusEnum BusyState;
		
		public SystemStatusContainer() {
			super();
			// OperationTimedOut starts true, so a container that is never filled in reads as a
			// timed-out operation rather than a healthy status; code reporting a real reply has to
			// set it false.
			OperationTimedOut = true;
		}
		
	}
