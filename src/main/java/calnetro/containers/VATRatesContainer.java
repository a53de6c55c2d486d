package calnetro.containers;

/**
 * VATRate holds one rate per entry, VATRatesNumber in all.
 */
public class VATRatesContainer {
		/**
		 * Represents the number of VAT rates.
		 */
		public int VATRatesNumber;
		
		/**
		 * Represents the value of each VAT rate. Represented in .00 as decimal
		 */
		public String[] VATRate;
	}
