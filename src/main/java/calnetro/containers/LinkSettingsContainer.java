package calnetro.containers;

import calnetro.communication.LINK_TYPE;

/**
 * Every constructor sets both wait times to 0 and fixes LinkType to match the fields it fills.
 */
public class LinkSettingsContainer {
		/**
		 * The type of the communication link.
		 */
		public LINK_TYPE LinkType;
		/**
		 * The IP address in xx.xx.xx.xx format.
		 */
		public String remoteIPAddress;					//(Optional param)
		/**
		 * The TCP port number  that the host and fiscal device should use
		 */
		public int TCPPortNumber;						//(Optional param) 
		/**
		 * Com port name used to comunicate with the fiscal device
		 */
		public String comPortName;						//(Optional param)
		/**
		 * The key used in communication (Presidio family- UXL)
		 */
		public String communicationKey;					//(MFJE only)
		
		/**
		 * Time to wait before closing the link
		 */
		public int waitTimeBeforePortClose; 			// (MFJE Only)
		
		/**
		 * Time to wait after closing the port and reopen it
		 */
		public int waitTimeAfterPortClose;				//(MFJE Only)
		
		
		/**
		 * Ethernet link without a key; communicationKey and comPortName stay null.
		 */
		public LinkSettingsContainer(String remoteIPAddress, int TCPPortNumber) {
			super();
			this.LinkType = LINK_TYPE.LINK_ETHERNET;
			this.remoteIPAddress = remoteIPAddress;
			this.TCPPortNumber = TCPPortNumber;
			waitTimeAfterPortClose = 0;
			waitTimeBeforePortClose = 0;
		}
		
		/**
		 * Serial link; remoteIPAddress and communicationKey stay null and TCPPortNumber stays 0.
		 */
		public LinkSettingsContainer(String comPort) {
			super();
			this.LinkType = LINK_TYPE.LINK_SERIAL;
			this.comPortName = comPort;
			waitTimeAfterPortClose = 0;
			waitTimeBeforePortClose = 0;
		}
		
		/**
		 * Ethernet link that also carries a communication key.
		 */
		public LinkSettingsContainer(String remoteIPAddress, int TCPPortNumber,String communicationKey) {
			super();
			this.LinkType = LINK_TYPE.LINK_ETHERNET;
			this.remoteIPAddress = remoteIPAddress;
			this.TCPPortNumber = TCPPortNumber;
			this.communicationKey = communicationKey;
			waitTimeAfterPortClose = 0;
			waitTimeBeforePortClose = 0;
		}
	}
