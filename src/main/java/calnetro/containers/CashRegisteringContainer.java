package calnetro.containers;

/**
 * The amount is decimal text with two places, for example 12.50.
 */
public class CashRegisteringContainer {
		/**
		 * Opeartion description
		 */
		public String operationDescription;
		/**
		 * The amount of the operation. Represented in .00 as decimal 
		 */
		public String amount;
	}
