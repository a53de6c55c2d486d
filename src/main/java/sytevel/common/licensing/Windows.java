package sytevel.common.licensing;

import java.net.NetworkInterface;
import java.util.Collections;

import sytevel.windows.WinRegistry;

/**
 * Hardware ids of this computer for the licence key: the processor id and the BIOS serial number
 * through the system's wmic command, and the MAC address of the first network card that has one.
 */
public class Windows {

	public static String getWindowsCPUID() throws Exception {
		return runWmic("cpu", "ProcessorId");
	}

	public static String getWindowsBIOSID() throws Exception {
		return runWmic("bios", "SerialNumber");
	}

	/** The value under the header that "wmic <alias> get <property>" prints. */
	private static String runWmic(String alias, String property) throws Exception {
		Process process = new ProcessBuilder("wmic", alias, "get", property).redirectErrorStream(true).start();
		String output = WinRegistry.readAll(process.getInputStream());
		if (process.waitFor() != 0) {
			throw new Exception("wmic " + alias + ": " + output.trim());
		}
		String[] lines = output.trim().split("\\s*\\r?\\n\\s*");
		if (lines.length < 2 || !lines[0].trim().equalsIgnoreCase(property) || lines[1].trim().isEmpty()) {
			throw new Exception("wmic " + alias + ": raspuns necunoscut: " + output.trim());
		}
		return lines[1].trim();
	}

	public static class GetNetworkAddress {
		public static String getMac() throws Exception {
			for (NetworkInterface network : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				byte[] mac = network.getHardwareAddress();
				if (mac == null || mac.length == 0 || network.isLoopback()) {
					continue;
				}
				StringBuilder sb = new StringBuilder();
				for (int i = 0; i < mac.length; i++) {
					sb.append(String.format("%02X%s", mac[i], (i < mac.length - 1) ? "-" : ""));
				}
				return sb.toString();
			}
			throw new Exception("Nu exista placa de retea cu adresa MAC");
		}
	}
}
