package calnetro.containers;

/**
 * Mutable holder so a callee can hand back an int through an argument.
 */
public class PassIntByRefference {
		/**
		 * Int value used in the methods for refference-like passing
		 */
		public int x;
	}
