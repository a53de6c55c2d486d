/*
 * Builds a reg command line from a root constant, a key path and a value name, runs it as a child
 * process through runReg, and works from its exit code and merged output. readString parses the
 * query output itself. The write, delete and create methods pass the result to checkResult, which
 * throws on any nonzero exit. A 32-bit registry view is requested only when wow64 equals
 * KEY_WOW64_32KEY.
 */
package sytevel.windows;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Reads and writes Windows registry values through the system's reg command. A failure of the
 * command itself comes back as an InvocationTargetException holding its cause.
 */
public class WinRegistry {
	/**
	 * getKeyPath accepts only this root and HKEY_LOCAL_MACHINE; any other int throws
	 * IllegalArgumentException before reg runs.
	 */
	public static final int HKEY_CURRENT_USER = 0x80000001;
	public static final int HKEY_LOCAL_MACHINE = 0x80000002;
	/**
	 * runReg appends /reg:32 only for exactly this value; 0 or any other number leaves reg on its
	 * default view.
	 */
	public static final int KEY_WOW64_32KEY = 0x0200;

	/** The value's text, or null when the key or the value doesn't exist. */
	public static String readString(int hkey, String key, String valueName, int wow64)
			throws IllegalArgumentException, IllegalAccessException, InvocationTargetException {
		String[] result = runReg(wow64, "query", getKeyPath(hkey, key), "/v", valueName);
		// A nonzero exit, such as for a missing key or value, gives null rather than an exception;
		// only a failure to launch or read reg throws.
		if (!result[0].equals("0")) {
			return null;
		}
		for (String line : result[1].split("\\r?\\n")) {
			// A value line holds name, type and data separated by two or more spaces or a tab; the
			// limit of 3 keeps the data whole, so "Path    REG_SZ    C:\My  Dir" gives Path,
			// REG_SZ and "C:\My  Dir".
			String[] fields = line.trim().split("\\s{2,}|\\t", 3);
			// The key path header line splits into one field and is skipped; the name is matched
			// case-insensitively.
			if (fields.length == 3 && fields[0].equalsIgnoreCase(valueName) && fields[1].startsWith("REG_")) {
				return fields[2];
			}
		}
		return null;
	}

	public static void writeStringValue(int hkey, String key, String valueName, String value, int wow64)
			throws IllegalArgumentException, IllegalAccessException, InvocationTargetException {
		// /f answers reg's overwrite prompt, so the child never waits for input on an existing
		// value.
		checkResult(runReg(wow64, "add", getKeyPath(hkey, key), "/v", valueName, "/t", "REG_SZ", "/d", value, "/f"));
	}

	public static void deleteValue(int hkey, String key, String valueName, int wow64)
			throws IllegalArgumentException, IllegalAccessException, InvocationTargetException {
		checkResult(runReg(wow64, "delete", getKeyPath(hkey, key), "/v", valueName, "/f"));
	}

	public static void createKey(int hkey, String key)
			throws IllegalArgumentException, IllegalAccessException, InvocationTargetException {
		// Always passes 0, so a key is created in the default view whatever view the other calls
		// use.
		checkResult(runReg(0, "add", getKeyPath(hkey, key), "/f"));
	}

	private static String getKeyPath(int hkey, String key) {
		if (hkey == HKEY_LOCAL_MACHINE) {
			return "HKLM\\" + key;
		}
		if (hkey == HKEY_CURRENT_USER) {
			return "HKCU\\" + key;
		}
		throw new IllegalArgumentException("hkey=" + hkey);
	}

	private static void checkResult(String[] result) throws InvocationTargetException {
		if (!result[0].equals("0")) {
			throw new InvocationTargetException(new Exception(result[1].trim()), "reg: " + result[1].trim());
		}
	}

	/** Exit code and output of reg with the given arguments. */
	private static String[] runReg(int wow64, String... args) throws InvocationTargetException {
		List<String> command = new ArrayList<String>();
		command.add("reg");
		command.addAll(Arrays.asList(args));
		if (wow64 == KEY_WOW64_32KEY) {
			command.add("/reg:32");
		}
		try {
			// Merging stderr into stdout puts reg's error text in result[1]; reading all output
			// before waitFor keeps a full pipe from blocking the child.
			Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
			String output = readAll(process.getInputStream());
			return new String[] { String.valueOf(process.waitFor()), output };
		} catch (Exception ex) {
			// Launch, read and interrupt failures all surface as this one checked exception.
			throw new InvocationTargetException(ex, "reg: " + ex.getMessage());
		}
	}

	public static String readAll(InputStream stream) throws java.io.IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		stream.transferTo(out);
		// Bytes are decoded with the platform default charset.
		return out.toString();
	}
}
