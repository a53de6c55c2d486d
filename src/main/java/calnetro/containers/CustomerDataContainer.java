package calnetro.containers;

/**
 * Plain string fields; none is checked or defaulted here, so unset ones stay null.
 */
public class CustomerDataContainer {
		/**
		 * Customer name
		 */
		public String name;
		
		/**
		 * Customer address
		 */
		public String address;
		
		/**
		 * Fiscal series
		 */
		public String fiscalSeries;
		
		/**
		 * CUI
		 */
		public String cui;
	
}
