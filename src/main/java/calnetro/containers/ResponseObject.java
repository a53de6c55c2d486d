/*
 * Pairs a success flag, false by default, with an untyped return value.
 */
package calnetro.containers;

public class ResponseObject {
		public boolean isSucces;
		public Object retValue;
		
		public ResponseObject() {
			super();
			isSucces =false;
		}
	}
