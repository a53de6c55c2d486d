package calnetro.containers;

/**
 * Same customer fields as CustomerDataContainer plus a statistics code.
 */
public class CustomerExchangeDataContainer {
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
		/**
		 * Statistics code
		 */
		public String codStatistic;
	}
