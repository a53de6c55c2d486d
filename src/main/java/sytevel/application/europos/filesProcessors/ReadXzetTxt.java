package sytevel.application.europos.filesProcessors;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.nio.file.Path;
import java.nio.file.Paths;

import sytevel.common.LoggerRom;

/**
 * Reads the first line of a text file into line. A missing file returns false without logging;
 * other read errors are logged.
 */
public class ReadXzetTxt {

	private final Path fFilePath;
	public String line;

	/**
	 * Constructor.
	 * 
	 * @param aFileName full name of the file to read.
	 */
	public ReadXzetTxt(String aFileName) {
		fFilePath = Paths.get(aFileName);
	}

	/** Reads the file; returns false if it is missing, empty or unreadable. */
	public boolean processLineByLine() {
		File fileTxtXzet = new File(fFilePath.toString());
		try {
			boolean process = tryToReadFile(fileTxtXzet);
			return process;
		} catch (FileNotFoundException ex) {
			// nothing to do
			return false;
		} catch (Exception ex) {
			LoggerRom.LogFile("ReadXzetTxt", "error", "Fisierul Xzet.txt contine erori de structura!");
			LoggerRom.LogFile("ReadXzetTxt", "error", ex.getMessage());
			return false;
		}
	}

	/**
	 * Stores the first line of the file in {@link #line}.
	 * 
	 */
	private boolean tryToReadFile(File file) throws Exception {
		BufferedReader reader = new BufferedReader(new FileReader(file));
		String text = reader.readLine();
		// A blank first line counts as empty and leaves line holding any earlier value.
		if (text != null && !text.isEmpty()) {
			line = text;
			reader.close();
			return true;
		} else {
			LoggerRom.LogFile("ReadXzetTxt", "error", "Fisierul Xzet.txt este vid.");
			reader.close();
			return false;
		}
	}

}
