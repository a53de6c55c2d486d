/*
 * Runs the certificate-loading command that arrives as a CERT.TXT file in the work folder.
 * canStart reports whether that file exists. start reads the file's first line as the name of a
 * certificate file and asks the printer to load it. When loading succeeds it writes an empty
 * RASPCERT.TXT response. The command file is deleted on every path through start, and start
 * returns FINISHED in each case, so problems reach the operator only through Messanger.
 */
package sytevel.application.general;

import java.io.File;
import java.util.Scanner;

import sytevel.common.Config;
import sytevel.common.LoggerRom;
import sytevel.common.Utils;
import sytevel.common.entities.ActionResult;
import sytevel.common.messaging.Messages;
import sytevel.common.messaging.Messanger;
import sytevel.common.messaging.SystemMessages;
import sytevel.common.printer.JPrinterFunctions;
import sytevel.common.txtcommands.CmdStatus;
import sytevel.common.txtcommands.CommandType;
import sytevel.common.txtcommands.ICommand;

/*
 * Procesor pentru comanda de activare a certificatului digital
 * 
 */
public class CmdCertificatDigital implements ICommand {

	String cmdFileName = "CERT.TXT";
	String cmdResponseFileName = "RASPCERT.TXT";
	/**
	 * The path is fixed once, when the object is created, from the value of Config.workFolderPath
	 * at that moment.
	 */
	File certFile = new File(Config.workFolderPath
			+ File.separator + cmdFileName);
	
	@Override
	public boolean canStart() {
		if (Utils.fileExists(certFile))
			return true;
		else
			return false;
	}

	@Override
	public int start() {
		SystemMessages.addTrace("procesare " + cmdFileName);
		ActionResult result = new ActionResult();

		result = readFile(certFile);
		// A read failure covers an empty file and any exception while reading. The file is deleted
		// here too, so a bad command is not picked up again.
		if (!result.isSucces) {
			Messanger.showErrMessage(result.message, (byte) 0, 2);
			certFile.delete();
			return CmdStatus.FINISHED; //prelucrat indiferent de rezultat
		}
		else { //succes citire fisier
			// The line is passed on exactly as read, without trimming, so surrounding spaces
			// become part of the name.
			String certificateFileName = (String) result.returnValue; //numele fisierului cu certificatul

			//incarca certificatul digital in imprimanta
			result = JPrinterFunctions.loadDigitalCertificate(certificateFileName);

			// On failure the printer error's message key is translated through Messages and shown
			// with the error's type.
			if (result.isSucces) //daca se reuseste incarcarea creez fiserul de raspuns
				CmdUtils.createEmptyResponseFile(cmdResponseFileName);
			else //in caz de eroare apare mesaj
				Messanger.showErrMessage(Messages.getMsg(result.printerError
						.GetMessage()), result.printerError.GetType(), 2);
		}
		certFile.delete();

		SystemMessages.addTrace("-> final procesare " + cmdFileName);
		return CmdStatus.FINISHED;
	}

	@Override
	public CommandType getType() {
		return CommandType.CERTIFICAT_DIGITAL;
	}
	
	/**
	 * Only delegates to parseFile; the ActionResult created first is replaced by parseFile's
	 * result.
	 */
	private ActionResult readFile(File certFile) {
		ActionResult result = new ActionResult(false);
		result = parseFile(certFile);

		return result;
	}


	/**
	 * Only the first line is used and later lines are ignored. An empty file gives isSucces false
	 * with the "este gol" message. Any exception, such as the file disappearing between canStart
	 * and start, is logged and turned into the IO error message.
	 */
	private ActionResult parseFile(File certFile) {
		ActionResult result = new ActionResult(false);
		
		Scanner scanner = null;
		try {
			scanner = new Scanner(certFile);
			if (scanner.hasNextLine()) {
				result.returnValue = scanner.nextLine();
				result.isSucces = true;
			} else {
				result.message = "Fisierul "+cmdFileName + " este gol.";
			}

			scanner.close();
		} catch (Exception ex) {
			// The scanner may still be null if the file could not be opened.
			if (scanner != null)
				scanner.close();
			LoggerRom.LogFile("CmdCertificatDigital.parseFile", "error",
					Utils.getMessageAndStackTrace(ex));
			result.message = "Eroare IO citire fisier " + cmdFileName;
		}
		
		return result;
	}

}
