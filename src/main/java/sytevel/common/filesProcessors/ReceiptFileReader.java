package sytevel.common.filesProcessors;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Scanner;

import sytevel.application.general.CmdUtils;
import sytevel.common.LoggerRom;
import sytevel.common.Utils;
import sytevel.common.messaging.SystemMessages;

public class ReceiptFileReader {
	private String fullFilePath;

	public ReceiptFileReader(String filePath) {
		this.fullFilePath = filePath;
	}

	public ArrayList<String> readFileLines() throws IOException {
		SystemMessages.addTrace("citire Vanzari.txt");

		ArrayList<String> lines = new ArrayList<String>();

		Scanner scanner = null;
		try {
			// wait while file is empty
			CmdUtils.waitWhileFileIsEmpty(this.fullFilePath);

			// wait while file is being used
			CmdUtils.waitWhileFileIsInUse(this.fullFilePath);

			scanner = getVanzariFileScanner();
			lines = this.readAllLines(scanner);
		}
		catch(Exception ex) {
			LoggerRom.LogFile("readFileLines", "error", Utils.getMessageAndStackTrace(ex));

			throw new IOException(ex);
		}
		finally {
			if (scanner != null)
				scanner.close();
		}

		return lines;
	}
	private  Scanner getVanzariFileScanner() throws FileNotFoundException, UnsupportedEncodingException {
		FileInputStream fis = new FileInputStream(this.fullFilePath);
		InputStreamReader isr = new InputStreamReader(fis, "UTF8");

		Scanner scanner = new Scanner(new BufferedReader(isr));

		return scanner;
	}

	private ArrayList<String> readAllLines(Scanner scanner) {
		ArrayList<String> lines = new ArrayList<String>();

		String fileLine = "";
		while (scanner.hasNextLine()) {
			fileLine = scanner.nextLine();
			if (!fileLine.equals("")) {
				fileLine = this.replaceMopChar(fileLine);
				fileLine = Utils.replaceIllegalChars(fileLine);
				lines.add(fileLine);
			}
		}

		return lines;
	}
	private String replaceMopChar(String fileLine) {
		Character firstChar = fileLine.charAt(0);
		Character mopCharacter = '\u0007';

		if (firstChar.equals(mopCharacter)) {
			fileLine = String.valueOf('$') + fileLine.substring(1, fileLine.length());
		}

		return fileLine;
	}
}
