package sytevel.application.europos.filesProcessors;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import sytevel.common.LoggerRom;

/**
 * Reads a start date, a stop date and a report type from the first line of a text file. A missing
 * file returns false without logging.
 */
public class ReadZzetTxt {

	private final Path fFilePath;
	public Date startDate;
	public Date stopDate;
	public Character tipRaport;

	/**
	 * Constructor.
	 * 
	 * @param aFileName full name of the file to read.
	 */
	public ReadZzetTxt(String aFileName) {
		fFilePath = Paths.get(aFileName);
	}

	/** Reads the file; returns false if it is missing, empty or unreadable. */
	public boolean processLine() {
		File fileTxtZzet = new File(fFilePath.toString());
		try {
			boolean process = tryToReadFile(fileTxtZzet);
			return process;
		} catch (FileNotFoundException ex) {
			// nothing to do
			return false;
		} catch (Exception ex) {
			LoggerRom.LogFile("ReadZzetTxt", "error", "Fisierul Zzet.txt contine erori de structura!");
			LoggerRom.LogFile("ReadZzetTxt", "error", ex.getMessage());
			return false;
		}
	}

	/**
	 * Parses start date, stop date and report type from the first line of the
	 * file, accepting dd-MM-yy or dd/MM/yy dates.
	 * 
	 */
	private boolean tryToReadFile(File file) throws Exception {
		BufferedReader reader = new BufferedReader(new FileReader(file));
		String text = reader.readLine();
		if (text != null && !text.isEmpty()) {
			try {
				// Expects at least three whitespace-separated tokens: start, stop and type. Any
				// extra tokens are ignored.
				String[] parametrii = text.split("\\s+");
				DateFormat DF = new SimpleDateFormat("dd-MM-yy", Locale.ENGLISH);
				startDate = DF.parse(parametrii[0]);
				stopDate = DF.parse(parametrii[1]);
				// Only the first character of the third token is kept.
				tipRaport = parametrii[2].charAt(0);
			} catch (Exception e) {
				// Any failure with dashes, including too few tokens, retries the whole line with
				// slashes. If that also fails, false is returned with no log entry.
				try {
					String[] parametrii = text.split("\\s+");
					DateFormat DF = new SimpleDateFormat("dd/MM/yy", Locale.ENGLISH);
					startDate = DF.parse(parametrii[0]);
					stopDate = DF.parse(parametrii[1]);
					tipRaport = parametrii[2].charAt(0);
				} catch (Exception ex) {
					reader.close();
					return false;
				}
			}
			reader.close();
			return true;
		} else {
			LoggerRom.LogFile("ReadXzetTxt", "error", "Fisierul Zzet.txtt este vid.");
			reader.close();
			return false;
		}
	}

}
