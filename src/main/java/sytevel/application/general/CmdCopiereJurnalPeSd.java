/*
 * Copies the printer's journal files for a range of Z reports to the external SD card, driven by a
 * CPYJFILESD.TXT file in the work folder. parseFile reads two integers from that file, the start
 * and stop Z numbers, into a GenericReportHelper. start passes this range to the printer and
 * writes an empty RASPCPYJFILESD.TXT response on success. The command file is deleted on every
 * path, and start always returns FINISHED.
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
import sytevel.common.viewsHelpers.GenericReportHelper;

/**
 * Procesare comanda CPYJFILESD
 * 
 */
public class CmdCopiereJurnalPeSd implements ICommand {
	String cmdFileName = "CPYJFILESD.TXT";
	String cmdResponseFileName = "RASPCPYJFILESD.TXT";
	
	File cmdFile = new File(Config.workFolderPath
			+ File.separator + cmdFileName);

	@Override
	public boolean canStart() {
	
		if (Utils.fileExists(cmdFile))
			return true;
		else return false;
	}

	/**
	 * Pornire procesare comanda
	 * 
	 * @return Status procesare comanda
	 */
	@Override
	public int start() {
		ActionResult result = new ActionResult();
		SystemMessages.addTrace("procesare " + cmdFileName);
		result = readFile(cmdFile);

		if(!result.isSucces) {
			Messanger.showErrMessage(result.message, (byte) 0, 2);
			cmdFile.delete();
			return CmdStatus.FINISHED; //prelucrat indiferent de rezultat
		}

		// The cast is reached only on success, because the failure branch above has already
		// returned; parseFile sets returnValue only together with isSucces.
		GenericReportHelper helper = (GenericReportHelper) result.returnValue;
		// The range is passed exactly as read; this class does not check that zStart is not
		// greater than zStop.
		result = JPrinterFunctions.copyJournalFileToExternalSdCard(helper.zStart, helper.zStop);
		if(result.isSucces)
			CmdUtils.createEmptyResponseFile(cmdResponseFileName);
		else
			Messanger.showErrMessage(Messages.getMsg(result.printerError.GetMessage()), result.printerError.GetType(), 2);

		cmdFile.delete();
		SystemMessages.addTrace("-> final procesare " + cmdFileName);
		return CmdStatus.FINISHED;
	}

	@Override
	public CommandType getType() {
		return CommandType.COPIERE_JURNAL_PE_SD;
	}
	
	private ActionResult readFile(File certFile) {
		ActionResult result = new ActionResult(false);
		result = parseFile(certFile);

		return result;
	}

	/**
	 * An empty file gives the "este gol" message. A missing second value or non-numeric text
	 * throws an exception, which the catch reports as an incorrect structure.
	 */
	private ActionResult parseFile(File certFile) {
		ActionResult result = new ActionResult(false);
		GenericReportHelper helper = new GenericReportHelper();

		Scanner scanner = null;
		try {
			scanner = new Scanner(certFile);
			// Tokens are split on a tab or on a line break with an optional CR. The two numbers
			// may therefore be tab-separated on one line or placed on two lines; for example,
			// "12\t15" gives zStart 12 and zStop 15.
			scanner.useDelimiter("\t|\r?\n");
			// This check only confirms that the file has some content. It does not confirm that
			// both numbers are present.
			if (scanner.hasNextLine()) {
				helper.zStart = Integer.parseInt(scanner.next()); //z start
				helper.zStop = Integer.parseInt(scanner.next()); //z stop
				result.returnValue = helper;
				result.isSucces = true;
			} else {
				result.message = "Fisierul "+cmdFileName + " este gol.";
			}

			scanner.close();
		} catch (Exception ex) {
			if (scanner != null)
				scanner.close();
			LoggerRom.LogFile("CmdCopiereJurnalPeSd.parseFile", "error",
					Utils.getMessageAndStackTrace(ex));
			result.message = "Eroare citire fisier " + cmdFileName + " structura incorecta.";
		}

		return result;
	}
}
