package calnetro.containers;

/**
 * Mutable holder so a callee can hand back a String through an argument.
 */
public class StringReference {
		/**
		 * String value used in the methods for refference-like passing
		 */
		public String value;
	}
