package calnetro.containers;

import calnetro.JFiscalPrinter;

public class TotalContainer {
		/**
		 * Id of the payment method
		 */
		public JFiscalPrinter.PaymentMethodIdEnum paymentMethodId;
		
		/**
		 * The amount paid using the payment method.
		 */
		public String paidAmount;
		
		//****************Constructors & Generator methods**************
		
		public TotalContainer() {
			// Payment method starts undefined; paidAmount is two-place decimal text and stays null
			// until set.
			super();
			paymentMethodId = JFiscalPrinter.PaymentMethodIdEnum.PAYMENT_METHOD_UNDEFINED;
		}
	}
