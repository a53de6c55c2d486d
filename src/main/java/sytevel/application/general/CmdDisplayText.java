/*
 * Shows one line of text from an FTEXT.TXT file on the printer's screen. canStart requires the
 * file to exist and not be a directory. start passes the file to ProcessFTEXT only if it is
 * readable; an unreadable file is left in place. ProcessFTEXT cuts the text to 40 characters,
 * writes it at position 0,0 and reports printer errors through Messanger. Exceptions are only
 * printed to standard output, and start returns FINISHED in every case.
 */
package sytevel.application.general;

import java.io.File;

import sytevel.common.Config;
import sytevel.common.entities.PrinterError;
import sytevel.common.filesProcessors.FTextFileReader;
import sytevel.common.messaging.Messages;
import sytevel.common.messaging.Messanger;
import sytevel.common.messaging.SystemMessages;
import sytevel.common.printer.JPrinterFunctions;
import sytevel.common.txtcommands.CmdStatus;
import sytevel.common.txtcommands.CommandType;
import sytevel.common.txtcommands.ICommand;

/**
 * Procesare comanda FTEXT
 * 
 */
public class CmdDisplayText implements ICommand {
	String cmdFileName = "FTEXT.TXT";

	File cmdFile = new File(Config.workFolderPath
			+ File.separator + cmdFileName);

	public CommandType getType() {
		return CommandType.DISPLAY_TEXT;
	}

	@Override
	public boolean canStart() {
		if (cmdFile.exists() && !cmdFile.isDirectory())
			return true;
		else
			return false;
	}

	@Override
	public int start() {
		try {
			if (cmdFile.canRead()) {
				ProcessFTEXT(cmdFile);
			}
		} catch (Exception ex) {
			System.out.println("Exception thrown:" + ex.getMessage()
					+ ex.getCause());
		}

		return CmdStatus.FINISHED;
	}

	/**
	 * Procesare FTEXT
	 */
	private void ProcessFTEXT(File f) throws Exception {
		PrinterError err = new PrinterError();
		FTextFileReader parser = new FTextFileReader(f.getAbsolutePath());

		if (parser.processLineByLine()) {
			String finalline = parser.line;
			
			// For example, a 55-character line keeps characters 0 to 39.
			if (finalline.length() > 40) { //trunchiere text
				finalline = finalline.substring(0, 40);
			}

			SystemMessages.addTrace("FTEXT: " + finalline);
			// The error shown comes from JPrinterFunctions.CurrentError, not from the local err
			// object.
			if (!JPrinterFunctions.WriteOnScreen(0, 0, finalline, err)) {
				String errorMessage = Messages
						.getMsg(JPrinterFunctions.CurrentError.GetMessage());
				Messanger.showErrMessage(errorMessage,
						JPrinterFunctions.CurrentError.GetType(), 2);
			}

			// The file is deleted whether or not the screen write succeeded. It is kept only when
			// processLineByLine returns false.
			f.delete();
		}
	}
}
