package sytevel.windows;

/**
 * Version and edition of Windows, read from the registry; "" when they can't be read.
 */
public class WindowsUtils {
	private static final String CURRENT_VERSION_KEY = "SOFTWARE\\Microsoft\\Windows NT\\CurrentVersion";

	public static String getVersion() {
		return readCurrentVersion("CurrentBuild");
	}

	public static String getEdition() {
		return readCurrentVersion("EditionID");
	}

	private static String readCurrentVersion(String valueName) {
		try {
			String value = WinRegistry.readString(WinRegistry.HKEY_LOCAL_MACHINE, CURRENT_VERSION_KEY, valueName, 0);
			return value == null ? "" : value;
		} catch (Exception ex) {
			return "";
		}
	}
}
