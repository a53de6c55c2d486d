package calnetro.containers;

import calnetro.JFiscalPrinter;

/**
 * Sizes are boxed Long, so they can be null when not set.
 */
public class JournalStatusContainer {
		/**
		 * Status of the journal memory.
		 */
		public JFiscalPrinter.JournalStatus journalStatus;
		/**
		* The total size of the journal memory in MB.
		 */
		public Long totalSpace;
		/**
		* Represents the free size of the journal memory in MB.
		 */
		public Long availableSpace;
	}
