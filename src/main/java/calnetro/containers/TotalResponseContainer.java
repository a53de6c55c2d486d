package calnetro.containers;

/**
 * Amount still to pay and change due, both two-place decimal text.
 */
public class TotalResponseContainer{
		/**Represented in .00 as decimal*/
		public String stillToPay;
		/**Represented in .00 as decimal*/
		public String changeDue;
	}
