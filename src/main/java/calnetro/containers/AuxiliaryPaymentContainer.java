/*
 * Holds a description and an enabled flag for each of four auxiliary payment methods, paired by
 * their number.
 */
package calnetro.containers;

public class AuxiliaryPaymentContainer{
		public String paymentAux1Description;
		public String paymentAux2Description;
		public String paymentAux3Description;
		public String paymentAux4Description;
		public boolean paymentAux1Enabled;
		public boolean paymentAux2Enabled;
		public boolean paymentAux3Enabled;
		public boolean paymentAux4Enabled;
	}
