package calnetro.containers;

import java.util.Date;

/**
 * dataCurenta defaults to the host clock at construction, so it is never null initially.
 */
public class DateTimeContainer {
		/**
		 * Date/time of the device.
		 */
		public Date dataCurenta = new Date();
	}
