package calnetro.containers;

/**
 * Descriptions for standard payment methods 1 to 4; unset entries stay null.
 */
public class StandardPaymentContainer {
		/**
		 * Represents the description of the standard payment method 1..
		 */
		public String paymentStandard1Description; 
		/**
		 * Represents the description of the standard payment method 2..
		 */
		public String paymentStandard2Description;
		/**
		 * Represents the description of the standard payment method 3..
		 */
		public String paymentStandard3Description;
		/**
		 * Represents the description of the standard payment method 4..
		 */
		public String paymentStandard4Description;
	}
