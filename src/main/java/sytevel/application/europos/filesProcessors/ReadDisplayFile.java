package sytevel.application.europos.filesProcessors;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.nio.file.Path;
import java.nio.file.Paths;

import sytevel.common.LoggerRom;

/**
 * Reads a whole text file into line, with the lines joined without separators. A missing file
 * returns false without logging.
 */
public class ReadDisplayFile {

	private final Path fFilePath;
	public String line;

	/**
	 * Constructor.
	 * 
	 * @param aFileName full name of the file to read.
	 */
	public ReadDisplayFile(String aFileName) {
		fFilePath = Paths.get(aFileName);
	}

	/** Reads the file; returns false if it is missing, empty or unreadable. */
	public boolean processLineByLine() {
		File fileTxtDisplay = new File(fFilePath.toString());
		try {
			boolean process = tryToReadFile(fileTxtDisplay);
			return process;
		} catch (FileNotFoundException ex) {
			// nothing to do
			return false;
		} catch (Exception ex) {
			LoggerRom.LogFile("ReadDisplayFile", "error", "Fisierul Display.txt contine erori de structura!");
			LoggerRom.LogFile("ReadDisplayFile", "error", ex.getMessage());
			return false;
		}
	}

	/**
	 * Joins all lines of the file, each cut to 20 characters, into
	 * {@link #line}.
	 * 
	 */
	private boolean tryToReadFile(File file) throws Exception {
		String text = "";
		String readline = "";
		BufferedReader reader = new BufferedReader(new FileReader(file));
		while ((readline = reader.readLine()) != null) {
			// Each line is cut to 20 characters. Example: lines of 25 and 5 characters give a
			// 25-character result (20 + 5).
			if (readline.length() > 20)
				readline = readline.substring(0, 20);
			text += readline;
		}
		// Blank lines add nothing, so a file holding only blank lines counts as empty.
		if (text != null && !text.isEmpty()) {
			line = text;
			reader.close();
			return true;
		} else {
			LoggerRom.LogFile("ReadDisplayFile", "error", "Fisierul Display.txt este vid.");
			reader.close();
			return false;
		}
	}

}
