package sytevel.common;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.Normalizer;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import calnetro.containers.ExchangeContainer;
import sytevel.application.GlobalVars;
import sytevel.application.europos.vanzari.ReceiptContainer;
import sytevel.common.messaging.Messages;
import sytevel.common.messaging.Messanger;

/**
 * Number, text, date and file helpers shared by the whole application.
 */
public final class Utils {

	private Utils() {
	}

	// ------------------------------------------------------------------ numbers

	/** Two decimals with '.', except zero, which is "0". */
	public static String getFormattedDouble(double value) {
		if (value == 0) {
			return "0";
		}
		return getFormattedDouble(value, 2, ".");
	}

	public static String getFormattedDouble(double value, int decimals) {
		return getFormattedDouble(value, decimals, ".");
	}

	public static String getFormattedDouble(double value, int decimals, String decimalSeparator) {
		DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.ENGLISH);
		symbols.setDecimalSeparator(decimalSeparator.charAt(0));
		DecimalFormat format = new DecimalFormat(decimals > 0 ? "0." + "0".repeat(decimals) : "0", symbols);
		format.setRoundingMode(RoundingMode.HALF_UP);
		format.setGroupingUsed(false);
		return format.format(BigDecimal.valueOf(value));
	}

	/** Lenient parse of a printer amount: "," or "." as decimal mark, 0 when it can't be read. */
	public static double formatDouble(String value) {
		return getDoubleOrDefault(value, 0);
	}

	/**
	 * Apostrophes are thousands separators. A single "," or "." is the decimal mark; with both, the
	 * last one is the mark and the other the thousands separator. Anything ambiguous throws.
	 */
	public static double getDouble(String value) throws Exception {
		if (value == null) {
			throw new NumberFormatException("null");
		}
		String text = value.trim().replace("'", "");
		int lastComma = text.lastIndexOf(',');
		int lastPeriod = text.lastIndexOf('.');
		char mark = lastComma > lastPeriod ? ',' : '.';
		char thousands = mark == ',' ? '.' : ',';
		int marks = text.length() - text.replace(String.valueOf(mark), "").length();
		boolean hasThousands = text.indexOf(thousands) >= 0;
		if (marks > 1 && !hasThousands) {
			throw new NumberFormatException("Valoare ambigua: " + value);
		}
		if (marks > 1) {
			throw new NumberFormatException("Valoare incorecta: " + value);
		}
		if (hasThousands && !text.matches("[-+]?\\d{1,3}(\\" + thousands + "\\d{3})+(\\" + mark + "\\d*)?")) {
			throw new NumberFormatException("Valoare incorecta: " + value);
		}
		text = text.replace(String.valueOf(thousands), "").replace(mark, '.');
		if (!text.matches("[-+]?(\\d+\\.?\\d*|\\.\\d+)")) {
			throw new NumberFormatException("Valoare incorecta: " + value);
		}
		return Double.parseDouble(text);
	}

	public static double getDoubleOrDefault(String value) {
		return getDoubleOrDefault(value, 0);
	}

	public static double getDoubleOrDefault(String value, double defaultValue) {
		try {
			return getDouble(value);
		} catch (Exception ex) {
			return defaultValue;
		}
	}

	public static boolean isDouble(String value) {
		try {
			getDouble(value);
			return true;
		} catch (Exception ex) {
			return false;
		}
	}

	public static int getInt(String value) throws ParseException {
		try {
			return Integer.parseInt(value.trim());
		} catch (Exception ex) {
			throw new ParseException("Valoare incorecta: " + value, 0);
		}
	}

	public static int getIntOrDefault(String value) {
		return getIntOrDefault(value, 0);
	}

	public static int getIntOrDefault(String value, int defaultValue) {
		try {
			return getInt(value);
		} catch (Exception ex) {
			return defaultValue;
		}
	}

	public static boolean isInt(String value) {
		try {
			Integer.parseInt(value);
			return true;
		} catch (Exception ex) {
			return false;
		}
	}

	public static boolean isLong(String value) {
		try {
			Long.parseLong(value);
			return true;
		} catch (Exception ex) {
			return false;
		}
	}

	/** HALF_UP rounding to the given number of decimals. */
	public static double round(double value, int decimals) {
		return BigDecimal.valueOf(value).setScale(decimals, RoundingMode.HALF_UP).doubleValue();
	}

	/** Amounts from the command files are sent multiplied by 10^multiplu. */
	public static double getValDupaTipDenominare(double value) {
		return value / Math.pow(10, Config.defMultiplu);
	}

	// ------------------------------------------------------------------ text

	public static String getMessageAndStackTrace(Throwable t) {
		if (t == null) {
			return "";
		}
		StringWriter writer = new StringWriter();
		t.printStackTrace(new PrintWriter(writer));
		return writer.toString();
	}

	/**
	 * Keeps only what the fiscal printer can take: diacritics become plain letters, the field
	 * separator "|" becomes "/", and other characters outside ASCII are dropped. ASCII control
	 * characters stay: tabs, line breaks and the line markers of the command files.
	 */
	public static String replaceIllegalChars(String text) {
		if (text == null) {
			return "";
		}
		String plain = Normalizer.normalize(text, Normalizer.Form.NFD).replaceAll("\\p{M}", "");
		StringBuilder result = new StringBuilder();
		for (char c : plain.toCharArray()) {
			if (c == '|') {
				result.append('/');
			} else if (c < 127) {
				result.append(c);
			}
		}
		return result.toString();
	}

	public static String getSubstring(String text, int maxChars) {
		if (text == null || text.length() <= maxChars) {
			return text;
		}
		return text.substring(0, maxChars);
	}

	public static String getSubstringAndTrim(String text, int maxChars) {
		if (text == null) {
			return null;
		}
		return getSubstring(text.trim(), maxChars).trim();
	}

	/** Characters on one printed line of the receipt. */
	public static int PrinterNrOfCharacters() {
		return Config.RECEIPT_PRODUCT_MAX_CHARS;
	}

	/** Wraps text at spaces into lines of at most width characters, centered when asked. */
	public static List<String> SeparatedTextInLines(String text, boolean center, int width) {
		List<String> lines = new ArrayList<String>();
		String line = "";
		for (String word : (text == null ? "" : text.trim()).split("\\s+")) {
			while (word.length() > width) {
				if (!line.isEmpty()) {
					lines.add(line);
					line = "";
				}
				lines.add(word.substring(0, width));
				word = word.substring(width);
			}
			if (line.isEmpty()) {
				line = word;
			} else if (line.length() + 1 + word.length() <= width) {
				line += " " + word;
			} else {
				lines.add(line);
				line = word;
			}
		}
		lines.add(line);
		if (center) {
			for (int i = 0; i < lines.size(); i++) {
				String l = lines.get(i);
				lines.set(i, " ".repeat((width - l.length()) / 2) + l);
			}
		}
		return lines;
	}

	// ------------------------------------------------------------------ dates

	/** The date moved by the given days, months and years. */
	public static Date getDate(Date date, int days, int months, int years) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		cal.add(Calendar.DAY_OF_MONTH, days);
		cal.add(Calendar.MONTH, months);
		cal.add(Calendar.YEAR, years);
		return cal.getTime();
	}

	/** Today at 00:00:00.000. */
	public static Date getCurrentDay() {
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		return cal.getTime();
	}

	/** How far apart the two dates are, in the given unit, whichever comes first. */
	public static long getDateDiff(Date date1, Date date2, TimeUnit timeUnit) {
		return timeUnit.convert(Math.abs(date2.getTime() - date1.getTime()), TimeUnit.MILLISECONDS);
	}

	// ------------------------------------------------------------------ files

	public static boolean fileExists(File file) {
		return file.exists() && !file.isDirectory();
	}

	public static void zip(File zipFile, File file) throws IOException {
		List<File> files = new ArrayList<File>();
		files.add(file);
		zipFiles(zipFile, files);
	}

	public static void zipFiles(File zipFile, List<File> files) throws IOException {
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipFile))) {
			for (File file : files) {
				out.putNextEntry(new ZipEntry(file.getName()));
				try (FileInputStream in = new FileInputStream(file)) {
					in.transferTo(out);
				}
				out.closeEntry();
			}
		}
	}

	// ------------------------------------------------------------------ printer and system

	/** The exchange sent to the printer for a receipt read from VANZARI.TXT. */
	public static ExchangeContainer getExchangeContainer(ReceiptContainer receipt) {
		ExchangeContainer c = new ExchangeContainer();
		c.currencyDescription = receipt.currencySymbol;
		double amount = receipt.buySell.equals("C") ? receipt.customerPayedAmount : receipt.customerIncomeAmount;
		c.exchangeAmount = getFormattedDouble(amount, 2, ",");
		c.exchangeFee = getFormattedDouble(receipt.comisionPercent, 2, ",");
		c.exchangeRate = getFormattedDouble(receipt.exchangeRate, 4, ",");
		c.exchangeRateMultiplier = (int) receipt.uni;
		if (receipt.buySell.equals("V")) {
			c.transactionType = ExchangeContainer.ExchangeTransactionTypeEnum.EXCHANGE_SALE;
		} else {
			c.transactionType = ExchangeContainer.ExchangeTransactionTypeEnum.EXCHANGE_BUY;
		}
		return c;
	}

	/** False, after telling the user, when the printer's clock is off; always true without a printer. */
	public static boolean checkPrinterDate() {
		if (Config.defTipImprimanta == -99) {
			return true;
		}
		if (GlobalVars.GlobalPrinter.isDateTimeOk()) {
			return true;
		}
		Messanger.showErrMessage(Messages.getMsg("MSG1_02"), 1, 1);
		return false;
	}

	/** Starts the system's on-screen keyboard, where it has one. */
	public static void openVirtualKeyboard() {
		try {
			if (Config.operatingSystem.contains("windows")) {
				new ProcessBuilder("cmd", "/c", "osk").start();
			} else {
				new ProcessBuilder("onboard").start();
			}
		} catch (Exception ex) {
			LoggerRom.LogFile("Utils", "error", "Tastatura virtuala nu a putut fi pornita: " + ex.getMessage());
		}
	}
}
