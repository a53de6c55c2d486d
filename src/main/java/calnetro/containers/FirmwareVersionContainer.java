package calnetro.containers;

import java.util.Date;

/**
 * Version values are text; softwareDate stays null until set, unlike DateTimeContainer's date.
 */
public class FirmwareVersionContainer {
		/**
		 * Represents the software version of the Fiscal Device.
		 */
		public String softwareVersion;
		/**
		 * Represents the date when firmware was released.
		 */
		public Date softwareDate;
		/**
		 * The hardware version (.00 as decimal, if applicable).
		 */
		public String hardwareVersion;
		/**
		 * Additional information.
		 */
		public String description;
	}
