package calnetro.containers;

/**
 * Addresses are dotted-quad strings; none are parsed or validated here.
 */
public class NetParamsContainer {
		/**
		 * The IP address of the fiscal device in xx.xx.xx.xx format.
		 */
		public String ip;
		/**
		 * The NETMASK address in xx.xx.xx.xx format.
		 */
		public String mask;
		/**
		 * The GATEWAY address in xx.xx.xx.xx format.
		 */
		public String gateway;
		/**
		 * The DNS address in xx.xx.xx.xx format.
		 */
		public String dns;
		/**
		 * The HOSTNAME of the fiscal device.
		 */
		public String hostname;
	}
