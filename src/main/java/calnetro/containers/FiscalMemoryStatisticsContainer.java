/*
 * Holds twelve int counters (committed, error and available) for each of four location groups
 * named Z, VAT, RAMR and CFG, all starting at zero.
 */
package calnetro.containers;

public class FiscalMemoryStatisticsContainer {
		public int ZLocationsCommited;
		public int ZLocationsError;
		public int ZLocationsAvailable;
		public int VATLocationsCommited;
		public int VATLocationsError;
		public int VATLocationsAvailable;
		public int RAMRLocationsCommited;
		public int RAMRLocationsError;
		public int RAMRLocationsAvailable;
		public int CFGLocationsCommited;
		public int CFGLocationsError;
		public int CFGLocationsAvailable;
	}
